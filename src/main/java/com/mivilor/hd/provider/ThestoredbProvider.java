/*
 * Exposes seven tables of one local SQLite database through Android's ContentProvider interface,
 * each reachable as a collection URI or, with a numeric suffix, as a single row. A static
 * UriMatcher maps each path to a code, and query, insert, delete and update each switch on that
 * code to pick the table. For single-row URIs they add an _id condition taken from the second path
 * segment. The nested SQLiteOpenHelper owns the schema: it creates the tables on first use,
 * recreates any missing table on every open, and drops and rebuilds all of them when the version
 * rises. Insert fills absent columns and both timestamps, update stamps modified_date, and
 * inserts, deletes and updates notify the ContentResolver so observers can refresh.
 */
package com.mivilor.hd.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Holds no per-request state: each call resolves its table, projection and conditions in local
 * variables, and the only instance field is the open helper created in onCreate.
 */
public class ThestoredbProvider extends ContentProvider {

	/**
	 * File name of the SQLite database that SQLiteOpenHelper opens; changing it starts a new,
	 * empty database rather than migrating rows from the old file.
	 */
	private static final String DATABASE_NAME = "thestoredb.db";
    /**
     * Schema version passed to SQLiteOpenHelper; raising it makes onUpgrade run on existing
     * installs, and that drops and recreates every table, so all stored rows are lost.
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * Table names are used both in the DDL and as the table argument of every operation; the URI
     * paths in the static block are separate strings, so path localcart maps to table local_cart
     * only through the switch cases.
     */
    private static final String LOCAL_CART_TABLENAME = "local_cart";
    private static final String KEYWORD_HISTORY_TABLENAME = "keyword_history";
    private static final String SHAKE_PRODUCT_TABLENAME ="shake_product";
    private static final String LOCAL_ORDER_TABLENAME = "local_order";
    private static final String RECENTLY_BROWSE_TABLENAME ="recently_browse";
    private static final String INTERFACE_LOG_TABLENAME ="interface_log";
    private static final String TIME_BUY_TABLENAME ="time_buy";

    /**
     * Match codes returned by sUriMatcher: the 10x codes select a whole table and the matching 20x
     * codes select one row by _id. They only need to differ from each other and from
     * UriMatcher.NO_MATCH.
     */
    private static final int LOCALCART = 101;
    private static final int LOCALCART_ID = 201;

    private static final int KEYWORDHISTORY = 102;
    private static final int KEYWORDHISTORY_ID = 202;

    private static final int SHAKEPRODUCT = 103;
    private static final int SHAKEPRODUCT_ID =203;

    private static final int LOCALORDER = 104;
    private static final int LOCALORDER_ID =204;

    private static final int RECENTLYBROWSE = 105;
    private static final int RECENTLYBROWSE_ID =205;

    private static final int INTERFACELOG = 106;
    private static final int INTERFACELOG_ID =206;

    private static final int TIMEBUY = 107;
    private static final int TIMEBUY_ID =207;

    /**
     * Built once in the static block and only read afterwards, since addURI is called nowhere
     * else.
     */
    private static final UriMatcher sUriMatcher;

    /**
     * This class helps open, create, and upgrade the database file.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * The null CursorFactory selects the default cursor type; constructing the helper does not
         * open the file, which happens on the first getReadableDatabase or getWritableDatabase
         * call.
         */
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs only when the database file does not exist yet. Business columns are all TEXT, even
         * prices and counts, so values come back as strings and sort lexically ("10" before "9").
         * created_date and modified_date are INTEGER and hold the millisecond values set in insert
         * and update. Declaring _id as INTEGER PRIMARY KEY makes it the rowid, so the id
         * SQLiteDatabase.insert returns equals _id.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        	// IF NOT EXISTS makes each statement a no-op for a table that already exists, which
        	// also lets onUpgrade call this method right after its drops.
        	db.execSQL("CREATE TABLE IF NOT EXISTS " + LOCAL_CART_TABLENAME + "("
		            + "_id INTEGER PRIMARY KEY, "
		            + "productid TEXT, "
		            + "merchantid TEXT, "
		            + "cnname TEXT, "
		            + "minidefaultproducturl TEXT, "
		            + "buyquantity TEXT, "
		            + "price TEXT, "
		            + "shoppingcount TEXT, "
		            + "promotionid TEXT, "
		            + "promotionprice TEXT, "
		            + "hasgift TEXT, "
		            + "hascashpromotion TEXT, "
		            + "hasredemption TEXT, "
		            + "created_date INTEGER, "
		            + "modified_date INTEGER "
		            + ");");

            // keyword_history holds one text column besides the id and timestamps.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + KEYWORD_HISTORY_TABLENAME + "("
		            + "_id INTEGER PRIMARY KEY, "
		            + "keywordname TEXT, "
		            + "created_date INTEGER, "
		            + "modified_date INTEGER "
		            + ");");
            
            db.execSQL("CREATE TABLE IF NOT EXISTS " + SHAKE_PRODUCT_TABLENAME + "("
                    + "_id INTEGER PRIMARY KEY, "
                    + "productid TEXT, "
                    + "promotionid TEXT, "
                    + "created_date INTEGER, "
                    + "modified_date INTEGER "
                    + ");");

            db.execSQL("CREATE TABLE IF NOT EXISTS " + LOCAL_ORDER_TABLENAME + "("
                    + "_id INTEGER PRIMARY KEY, "
                    + "orderid TEXT, "
                    + "ordercreatetime TEXT, "
                    + "ordertype TEXT, "
                    + "notiftimes TEXT, "
                    + "created_date INTEGER, "
                    + "modified_date INTEGER "
                    + ");");

            // The widest table, 24 columns counting _id and both timestamps; its list must stay in
            // step with sRecentlyBrowseProjection and with the defaults filled in insert, or a
            // query without a projection would name a column that is not there.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + RECENTLY_BROWSE_TABLENAME + "("
                    + "_id INTEGER PRIMARY KEY, "
                    + "productid TEXT, "
                    + "merchantid TEXT, "
                    + "cnname TEXT, "
                    + "minidefaultproducturl TEXT, "
                    + "middledefaultproducturl TEXT, "
                    + "marketprice TEXT, "
                    + "price TEXT, "
                    + "canbuy TEXT, "
                    + "score TEXT, "
                    + "experiencecount TEXT, "
                    + "shoppingcount TEXT, "
                    + "promotionid TEXT, "
                    + "promotionprice TEXT, "
                    + "provinceid TEXT, "
                    + "isgroupon TEXT, "
                    + "ismall TEXT, "
                    + "isphoneexclusive TEXT, "
                    + "peoplenumber TEXT, "
                    + "grouponid TEXT, "
                    + "grouponcategoryid TEXT, "
                    + "grouponareaid TEXT, "
                    + "created_date INTEGER, "
                    + "modified_date INTEGER "
                    + ");");
            
            // count, the lag columns and timeoutcount are TEXT, so numeric ordering or arithmetic
            // over them needs a CAST in the caller's SQL.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + INTERFACE_LOG_TABLENAME + "("
            		+ "_id INTEGER PRIMARY KEY, "
		            + "provinceid TEXT, "
		            + "methodname TEXT, "
		            + "count TEXT, "
		            + "avglag TEXT, "
		            + "minlag TEXT, "
		            + "maxlag TEXT, "
		            + "timeoutcount TEXT, "
		            + "nettype TEXT, "
		            + "created_date INTEGER, "
		            + "modified_date INTEGER "
		            + ");");
            
            // time_buy's notifytime is TEXT, unlike the INTEGER created_date and modified_date
            // columns.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TIME_BUY_TABLENAME + "("
            		+ "_id INTEGER PRIMARY KEY, "
                    + "timebuyid TEXT, "
                    + "timebuymsg TEXT, "
                    + "notifytime TEXT, "
            		+ "created_date INTEGER, "
            		+ "modified_date INTEGER "
            		+ ");");
        }
        
        // Recreates any missing table each time the database is opened.
        @Override
        public void onOpen(SQLiteDatabase db) {
            // These statements repeat onCreate's DDL. Because IF NOT EXISTS only acts on a missing
            // table, an existing table whose columns differ is left untouched, so a column change
            // here also needs a version bump to take effect on existing installs.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + LOCAL_CART_TABLENAME + "("
            		+ "_id INTEGER PRIMARY KEY, "
            		+ "productid TEXT, "
            		+ "merchantid TEXT, "
            		+ "cnname TEXT, "
            		+ "minidefaultproducturl TEXT, "
            		+ "buyquantity TEXT, "
            		+ "price TEXT, "
            		+ "shoppingcount TEXT, "
            		+ "promotionid TEXT, "
            		+ "promotionprice TEXT, "
            		+ "hasgift TEXT, "
            		+ "hascashpromotion TEXT, "
            		+ "hasredemption TEXT, "
            		+ "created_date INTEGER, "
            		+ "modified_date INTEGER "
            		+ ");");
            
            db.execSQL("CREATE TABLE IF NOT EXISTS " + KEYWORD_HISTORY_TABLENAME + "("
            		+ "_id INTEGER PRIMARY KEY, "
            		+ "keywordname TEXT, "
            		+ "created_date INTEGER, "
            		+ "modified_date INTEGER "
            		+ ");");
            
            db.execSQL("CREATE TABLE IF NOT EXISTS " + SHAKE_PRODUCT_TABLENAME + "("
		            + "_id INTEGER PRIMARY KEY, "
		            + "productid TEXT, "
		            + "promotionid TEXT, "
		            + "created_date INTEGER, "
		            + "modified_date INTEGER "
		            + ");");

            db.execSQL("CREATE TABLE IF NOT EXISTS " + LOCAL_ORDER_TABLENAME + "("
		            + "_id INTEGER PRIMARY KEY, "
		            + "orderid TEXT, "
		            + "ordercreatetime TEXT, "
		            + "ordertype TEXT, "
		            + "notiftimes TEXT, "
		            + "created_date INTEGER, "
		            + "modified_date INTEGER "
		            + ");");

            db.execSQL("CREATE TABLE IF NOT EXISTS " + RECENTLY_BROWSE_TABLENAME + "("
		            + "_id INTEGER PRIMARY KEY, "
		            + "productid TEXT, "
		            + "merchantid TEXT, "
		            + "cnname TEXT, "
		            + "minidefaultproducturl TEXT, "
		            + "middledefaultproducturl TEXT, "
		            + "marketprice TEXT, "
		            + "price TEXT, "
		            + "canbuy TEXT, "
		            + "score TEXT, "
		            + "experiencecount TEXT, "
		            + "shoppingcount TEXT, "
		            + "promotionid TEXT, "
		            + "promotionprice TEXT, "
		            + "provinceid TEXT, "
		            + "isgroupon TEXT, "
		            + "ismall TEXT, "
		            + "isphoneexclusive TEXT, "
		            + "peoplenumber TEXT, "
		            + "grouponid TEXT, "
		            + "grouponcategoryid TEXT, "
		            + "grouponareaid TEXT, "
		            + "created_date INTEGER, "
		            + "modified_date INTEGER "
		            + ");");
            
            db.execSQL("CREATE TABLE IF NOT EXISTS " + INTERFACE_LOG_TABLENAME + "("
            		+ "_id INTEGER PRIMARY KEY, "
		            + "provinceid TEXT, "
		            + "methodname TEXT, "
		            + "count TEXT, "
		            + "avglag TEXT, "
		            + "minlag TEXT, "
		            + "maxlag TEXT, "
		            + "timeoutcount TEXT, "
		            + "nettype TEXT, "
		            + "created_date INTEGER, "
		            + "modified_date INTEGER "
		            + ");");
            
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TIME_BUY_TABLENAME + "("
            		+ "_id INTEGER PRIMARY KEY, "
                    + "timebuyid TEXT, "
                    + "timebuymsg TEXT, "
                    + "notifytime TEXT, "
            		+ "created_date INTEGER, "
            		+ "modified_date INTEGER "
            		+ ");");
        }

        /**
         * oldVersion and newVersion are not consulted: every upgrade drops all seven tables and
         * rebuilds them with onCreate, so no row survives. A table added later must be listed here
         * as well as in onCreate, or it would survive the drop with its old columns.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	db.execSQL("DROP TABLE IF EXISTS " + LOCAL_CART_TABLENAME);
        	db.execSQL("DROP TABLE IF EXISTS " + KEYWORD_HISTORY_TABLENAME);
            db.execSQL("DROP TABLE IF EXISTS " + SHAKE_PRODUCT_TABLENAME);
            db.execSQL("DROP TABLE IF EXISTS " + LOCAL_ORDER_TABLENAME);
            db.execSQL("DROP TABLE IF EXISTS " + RECENTLY_BROWSE_TABLENAME);
            db.execSQL("DROP TABLE IF EXISTS " + INTERFACE_LOG_TABLENAME);
            db.execSQL("DROP TABLE IF EXISTS " + TIME_BUY_TABLENAME);
            // Recreates the now empty tables within the same upgrade transaction that
            // SQLiteOpenHelper runs onUpgrade in.
            onCreate(db);
        }
    }

    /**
     * Created in onCreate and used by every operation to obtain the database.
     */
    private DatabaseHelper mOpenHelper;

    /**
     * Returns true without touching the disk; creating or upgrading the schema waits for the first
     * query, insert, delete or update.
     */
    @Override
    public boolean onCreate() {
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * Resolves the URI to a table, fills in a default projection and sort, narrows single-row URIs
     * to their _id, then runs one SQLiteDatabase.query without GROUP BY or HAVING. Example:
     * localorder/9 with no selection and no sort reads every local_order column WHERE _id = 9
     * ORDER BY modified_date DESC. The caller owns the returned cursor and must close it.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // Starts empty but is never used empty, because every case sets it and the default case
        // throws.
        String TABLE_NAME = "";
        switch (sUriMatcher.match(uri)) {
        case LOCALCART:
        	TABLE_NAME = LOCAL_CART_TABLENAME;
			// A null or zero-length projection is replaced by the table's full column list, so
			// such callers get every column in schema order.
			if (projection == null || projection.length == 0) {
				projection = sLocalCartProjection;
			}
            // Newest modification first. Because update stamps modified_date, a row that was just
            // edited moves to the top; a caller-supplied order replaces this entirely.
            if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "modified_date DESC";
            }
            break;
        case LOCALCART_ID:
        	TABLE_NAME = LOCAL_CART_TABLENAME;
			if (projection == null || projection.length == 0) {
				projection = sLocalCartProjection;
			}
            if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "modified_date DESC";
            }
            // The caller's selection is wrapped in parentheses before the id is ANDed on, so an
            // OR inside it stays scoped to this row. Segment 1 is always digits, since the "#"
            // pattern matched it.
            if (TextUtils.isEmpty(selection)) {
            	// With no caller selection the condition is only the id, so localcart/12 gives
            	// "_id = 12".
            	selection = "_id = " + uri.getPathSegments().get(1);
            } else {
            	// The id is spliced in as a literal rather than a ? placeholder, so the caller's
            	// selectionArgs still line up with its own placeholders. Example: selection "price
            	// = ?" with args {"5"} on localcart/12 becomes "(price = ?) AND _id = 12" with the
            	// same args.
            	selection = "(" + selection + ") AND _id = " + uri.getPathSegments().get(1);
            }
            break;
        case KEYWORDHISTORY:
        	TABLE_NAME = KEYWORD_HISTORY_TABLENAME;
        	if (projection == null || projection.length == 0) {
				projection = sKeywordHistoryProjection;
			}
        	if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "modified_date DESC";
            }
            break;
        // Each single-row case repeats the localcart pattern: the same table as its collection
        // case, plus the id condition from path segment 1. A new table needs both cases here and
        // in the other three operations, plus two matcher entries.
        case KEYWORDHISTORY_ID:
        	TABLE_NAME = KEYWORD_HISTORY_TABLENAME;
        	if (projection == null || projection.length == 0) {
				projection = sKeywordHistoryProjection;
			}
        	if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "modified_date DESC";
            }
            if (TextUtils.isEmpty(selection)) {
            	selection = "_id = " + uri.getPathSegments().get(1);
            } else {
            	selection = "(" + selection + ") AND _id = " + uri.getPathSegments().get(1);
            }
            break;
        case SHAKEPRODUCT:
        	TABLE_NAME = SHAKE_PRODUCT_TABLENAME;
        	if (projection == null || projection.length == 0) {
				projection = sShakeProductProjection;
			}
        	if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "modified_date DESC";
            }
            break;
        case SHAKEPRODUCT_ID:
        	TABLE_NAME = SHAKE_PRODUCT_TABLENAME;
        	if (projection == null || projection.length == 0) {
				projection = sShakeProductProjection;
			}
        	if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "modified_date DESC";
            }
            if (TextUtils.isEmpty(selection)) {
            	selection = "_id = " + uri.getPathSegments().get(1);
            } else {
            	selection = "(" + selection + ") AND _id = " + uri.getPathSegments().get(1);
            }
            break;
        case LOCALORDER:
        	TABLE_NAME = LOCAL_ORDER_TABLENAME;
        	if (projection == null || projection.length == 0) {
				projection = sLocalOrderProjection;
			}
        	if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "modified_date DESC";
            }
            break;
        case LOCALORDER_ID:
        	TABLE_NAME = LOCAL_ORDER_TABLENAME;
        	if (projection == null || projection.length == 0) {
				projection = sLocalOrderProjection;
			}
        	if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "modified_date DESC";
            }
            if (TextUtils.isEmpty(selection)) {
            	selection = "_id = " + uri.getPathSegments().get(1);
            } else {
            	selection = "(" + selection + ") AND _id = " + uri.getPathSegments().get(1);
            }
            break;
        case RECENTLYBROWSE:
        	TABLE_NAME = RECENTLY_BROWSE_TABLENAME;
        	if (projection == null || projection.length == 0) {
				projection = sRecentlyBrowseProjection;
			}
        	if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "modified_date DESC";
            }
            break;
        case RECENTLYBROWSE_ID:
        	TABLE_NAME = RECENTLY_BROWSE_TABLENAME;
        	if (projection == null || projection.length == 0) {
				projection = sRecentlyBrowseProjection;
			}
        	if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "modified_date DESC";
            }
            if (TextUtils.isEmpty(selection)) {
            	selection = "_id = " + uri.getPathSegments().get(1);
            } else {
            	selection = "(" + selection + ") AND _id = " + uri.getPathSegments().get(1);
            }
            break;
        case INTERFACELOG:
        	TABLE_NAME = INTERFACE_LOG_TABLENAME;
        	if (projection == null || projection.length == 0) {
				projection = sInterfaceLogProjection;
			}
        	if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "modified_date DESC";
            }
            break;
        case INTERFACELOG_ID:
        	TABLE_NAME = INTERFACE_LOG_TABLENAME;
        	if (projection == null || projection.length == 0) {
				projection = sInterfaceLogProjection;
			}
        	if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "modified_date DESC";
            }
            if (TextUtils.isEmpty(selection)) {
            	selection = "_id = " + uri.getPathSegments().get(1);
            } else {
            	selection = "(" + selection + ") AND _id = " + uri.getPathSegments().get(1);
            }
            break;
        case TIMEBUY:
        	TABLE_NAME = TIME_BUY_TABLENAME;
        	if (projection == null || projection.length == 0) {
				projection = sTimeBuyProjection;
			}
        	if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "modified_date DESC";
            }
            break;
        case TIMEBUY_ID:
        	TABLE_NAME = TIME_BUY_TABLENAME;
        	if (projection == null || projection.length == 0) {
				projection = sTimeBuyProjection;
			}
        	if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "modified_date DESC";
            }
			if (TextUtils.isEmpty(selection)) {
				selection = "_id = " + uri.getPathSegments().get(1);
			} else {
				selection = "(" + selection + ") AND _id = " + uri.getPathSegments().get(1);
			}
            break;
        // Reached for any URI the matcher rejects, including a non-digit id segment such as
        // localcart/abc, since # matches digits only.
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Get the database and run the query
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        // getReadableDatabase, obtained just above, may create or upgrade the file on first use,
        // running the helper callbacks before the query. selectionArgs bind in order to the ?
        // placeholders in the final selection.
        Cursor c = db.query(TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
        return c;
    }

    /**
     * Reports no MIME type for any URI, matched or not, so ContentResolver.getType on these URIs
     * yields null.
     */
    @Override
    public String getType(Uri uri) {
    	return null;
    }

    /**
     * Fills in every column the caller left out, stamps both timestamps, inserts one row and
     * returns its URI with the new _id appended. Only the seven collection URIs are accepted: a
     * single-row URI such as localcart/3 falls to the default case. Values the caller supplied,
     * including explicit nulls, are kept, since only containsKey is tested.
     */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        ContentValues values;
        // A null argument becomes an empty ContentValues. A non-null one is used directly, so the
        // defaults added below land in the caller's own object.
        if (initialValues != null) {
        	values = initialValues;
        } else {
        	values = new ContentValues();
        }

        // Framework resources rather than the app's, used only to read android.R.string.untitled
        // as the default for each required column.
        Resources r = Resources.getSystem();

        String TABLE_NAME = "";
        String requiredcolumn = "";
        // One timestamp for the whole call, so a new row without caller dates gets identical
        // created_date and modified_date values.
        final Long updatetime = System.currentTimeMillis();
        switch (sUriMatcher.match(uri)) {
        case LOCALCART:
        	TABLE_NAME = LOCAL_CART_TABLENAME;
        	// Passed to SQLiteDatabase.insert as the null-column hack. It only matters for an
        	// empty ContentValues, which cannot reach the insert here, because every case adds
        	// created_date and modified_date when they are absent.
        	requiredcolumn = "productid";
        	// The required column defaults to the platform untitled string, while every other text
        	// column defaults to "". A cart row inserted from empty values therefore has no NULL
        	// column apart from what the caller set explicitly.
        	if (values.containsKey("productid") == false) {
        		values.put("productid", r.getString(android.R.string.untitled));
            }
        	if (values.containsKey("merchantid") == false) {
        		values.put("merchantid", "");
            }
        	if (values.containsKey("cnname") == false) {
        		values.put("cnname", "");
            }
        	if (values.containsKey("minidefaultproducturl") == false) {
        		values.put("minidefaultproducturl", "");
            }
        	if (values.containsKey("buyquantity") == false) {
        		values.put("buyquantity", "");
            }
        	if (values.containsKey("price") == false) {
        		values.put("price", "");
            }
        	if (values.containsKey("shoppingcount") == false) {
        		values.put("shoppingcount", "");
            }
        	if (values.containsKey("promotionid") == false) {
        		values.put("promotionid", "");
            }
        	if (values.containsKey("promotionprice") == false) {
        		values.put("promotionprice", "");
            }
        	if (values.containsKey("hasgift") == false) {
        		values.put("hasgift", "");
            }
        	if (values.containsKey("hascashpromotion") == false) {
        		values.put("hascashpromotion", "");
            }
        	if (values.containsKey("hasredemption") == false) {
        		values.put("hasredemption", "");
            }
        	// Timestamps are stamped only when absent, so a caller can store rows with timestamps
        	// of its own choosing.
        	if (values.containsKey("created_date") == false) {
        		values.put("created_date", updatetime);
            }
			if (values.containsKey("modified_date") == false) {
				values.put("modified_date", updatetime);
			}
            break;
        // keyword_history has only keywordname besides the timestamps, so an insert with no values
        // stores the untitled string and the current time.
        case KEYWORDHISTORY:
        	TABLE_NAME = KEYWORD_HISTORY_TABLENAME;
        	requiredcolumn = "keywordname";
        	if (values.containsKey("keywordname") == false) {
        		values.put("keywordname", r.getString(android.R.string.untitled));
            }
        	if (values.containsKey("created_date") == false) {
        		values.put("created_date", updatetime);
            }
			if (values.containsKey("modified_date") == false) {
				values.put("modified_date", updatetime);
			}
            break;
        // promotionid defaults to "", not NULL, so WHERE promotionid IS NULL does not match rows
        // inserted here without that key.
        case SHAKEPRODUCT:
        	TABLE_NAME = SHAKE_PRODUCT_TABLENAME;
        	requiredcolumn = "productid";
        	if (values.containsKey("productid") == false) {
        		values.put("productid", r.getString(android.R.string.untitled));
            }
        	if (values.containsKey("promotionid") == false) {
        		values.put("promotionid", "");
            }
        	if (values.containsKey("created_date") == false) {
        		values.put("created_date", updatetime);
            }
			if (values.containsKey("modified_date") == false) {
				values.put("modified_date", updatetime);
			}
            break;
        // orderid is the required column. The three order fields default to empty strings and stay
        // TEXT, so only created_date and modified_date are numeric times in this table.
        case LOCALORDER:
        	TABLE_NAME = LOCAL_ORDER_TABLENAME;
        	requiredcolumn = "orderid";
        	if (values.containsKey("orderid") == false) {
        		values.put("orderid", r.getString(android.R.string.untitled));
            }
        	if (values.containsKey("ordercreatetime") == false) {
        		values.put("ordercreatetime", "");
            }
			if (values.containsKey("ordertype") == false) {
				values.put("ordertype", "");
			}
			if (values.containsKey("notiftimes") == false) {
				values.put("notiftimes", "");
			}
        	if (values.containsKey("created_date") == false) {
        		values.put("created_date", updatetime);
            }
			if (values.containsKey("modified_date") == false) {
				values.put("modified_date", updatetime);
			}
            break;
        // Each of recently_browse's 21 data columns gets a default here. A caller key spelled
        // differently from the schema is not defaulted and names no column, so SQLite rejects the
        // row.
        case RECENTLYBROWSE:
        	TABLE_NAME = RECENTLY_BROWSE_TABLENAME;
        	requiredcolumn = "productid";
        	if (values.containsKey("productid") == false) {
        		values.put("productid", r.getString(android.R.string.untitled));
            }
        	if (values.containsKey("merchantid") == false) {
        		values.put("merchantid", "");
            }
        	if (values.containsKey("cnname") == false) {
        		values.put("cnname", "");
            }
        	if (values.containsKey("minidefaultproducturl") == false) {
        		values.put("minidefaultproducturl", "");
            }
        	if (values.containsKey("middledefaultproducturl") == false) {
        		values.put("middledefaultproducturl", "");
            }
        	if (values.containsKey("marketprice") == false) {
        		values.put("marketprice", "");
            }
        	if (values.containsKey("price") == false) {
        		values.put("price", "");
            }
        	if (values.containsKey("canbuy") == false) {
        		values.put("canbuy", "");
            }
        	if (values.containsKey("score") == false) {
        		values.put("score", "");
            }
        	if (values.containsKey("experiencecount") == false) {
        		values.put("experiencecount", "");
            }
        	if (values.containsKey("shoppingcount") == false) {
        		values.put("shoppingcount", "");
            }
        	if (values.containsKey("promotionid") == false) {
        		values.put("promotionid", "");
            }
        	if (values.containsKey("promotionprice") == false) {
        		values.put("promotionprice", "");
            }
        	if (values.containsKey("provinceid") == false) {
        		values.put("provinceid", "");
            }
        	if (values.containsKey("isgroupon") == false) {
        		values.put("isgroupon", "");
            }
        	if (values.containsKey("ismall") == false) {
        		values.put("ismall", "");
            }
        	if (values.containsKey("isphoneexclusive") == false) {
        		values.put("isphoneexclusive", "");
            }
        	if (values.containsKey("peoplenumber") == false) {
        		values.put("peoplenumber", "");
            }
        	if (values.containsKey("grouponid") == false) {
        		values.put("grouponid", "");
            }
        	if (values.containsKey("grouponcategoryid") == false) {
        		values.put("grouponcategoryid", "");
            }
        	if (values.containsKey("grouponareaid") == false) {
        		values.put("grouponareaid", "");
            }
        	if (values.containsKey("created_date") == false) {
        		values.put("created_date", updatetime);
            }
			if (values.containsKey("modified_date") == false) {
				values.put("modified_date", updatetime);
			}
            break;
        // interface_log uses provinceid as its required column, so a log row without a province
        // stores the untitled string there.
        case INTERFACELOG:
        	TABLE_NAME = INTERFACE_LOG_TABLENAME;
        	requiredcolumn = "provinceid";
        	if (values.containsKey("provinceid") == false) {
        		values.put("provinceid", r.getString(android.R.string.untitled));
            }
        	if (values.containsKey("methodname") == false) {
        		values.put("methodname", "");
            }
        	if (values.containsKey("count") == false) {
        		values.put("count", "");
            }
        	if (values.containsKey("avglag") == false) {
        		values.put("avglag", "");
            }
        	if (values.containsKey("minlag") == false) {
        		values.put("minlag", "");
            }
        	if (values.containsKey("maxlag") == false) {
        		values.put("maxlag", "");
            }
        	if (values.containsKey("timeoutcount") == false) {
        		values.put("timeoutcount", "");
            }
        	if (values.containsKey("nettype") == false) {
        		values.put("nettype", "");
            }
        	if (values.containsKey("created_date") == false) {
        		values.put("created_date", updatetime);
            }
			if (values.containsKey("modified_date") == false) {
				values.put("modified_date", updatetime);
			}
            break;
        // timebuyid is required. The message and notify time default to empty strings.
        case TIMEBUY:
        	TABLE_NAME = TIME_BUY_TABLENAME;
        	requiredcolumn = "timebuyid";
        	if (values.containsKey("timebuyid") == false) {
        		values.put("timebuyid", r.getString(android.R.string.untitled));
            }
        	if (values.containsKey("timebuymsg") == false) {
        		values.put("timebuymsg", "");
            }
        	if (values.containsKey("notifytime") == false) {
        		values.put("notifytime", "");
            }
        	if (values.containsKey("created_date") == false) {
        		values.put("created_date", updatetime);
            }
			if (values.containsKey("modified_date") == false) {
				values.put("modified_date", updatetime);
			}
            break;
        // Also reached by the single-row URIs, which this method does not handle.
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        long rowId = 0;
        // SQLiteDatabase.insert returns the new rowid, equal to _id here, or -1 when SQLite
        // rejects the row, for example because a key names no column.
        rowId = db.insert(TABLE_NAME, requiredcolumn, values);
        if (rowId > 0) {
            Uri noteUri = ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(noteUri, null);
            return noteUri;
        }

        // Reached when insert returned -1; no observer is notified in that case.
        throw new SQLException("Failed to insert row into " + uri);
    }

    /**
     * Deletes matching rows from the table the URI names and returns how many were removed. On a
     * collection URI the where clause is used as given, so a null where deletes every row of that
     * table; on a single-row URI the id condition comes first. The writable database is opened
     * before the URI is checked, so even an unknown URI may create or upgrade the file before the
     * exception.
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
    	
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String TABLE_NAME = "";
        int count;
        switch (sUriMatcher.match(uri)) {
        case LOCALCART:
        	TABLE_NAME = LOCAL_CART_TABLENAME;
        	break;
        // Example: localcart/4 with where "hasgift = ?" becomes "_id=4 AND (hasgift = ?)"; with an
        // empty where it is just "_id=4". The id is inlined, so whereArgs still match the caller's
        // placeholders.
        case LOCALCART_ID:
        	TABLE_NAME = LOCAL_CART_TABLENAME;
            where = "_id=" + uri.getPathSegments().get(1)
    		+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
            break;
        case KEYWORDHISTORY:
        	TABLE_NAME = KEYWORD_HISTORY_TABLENAME;
        	break;
        case KEYWORDHISTORY_ID:
        	TABLE_NAME = KEYWORD_HISTORY_TABLENAME;
            where = "_id=" + uri.getPathSegments().get(1)
    		+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
            break;
        case SHAKEPRODUCT:
        	TABLE_NAME = SHAKE_PRODUCT_TABLENAME;
        	break;
        case SHAKEPRODUCT_ID:
        	TABLE_NAME = SHAKE_PRODUCT_TABLENAME;
            where = "_id=" + uri.getPathSegments().get(1)
    		+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
            break;
        case LOCALORDER:
        	TABLE_NAME = LOCAL_ORDER_TABLENAME;
        	break;
        case LOCALORDER_ID:
        	TABLE_NAME = LOCAL_ORDER_TABLENAME;
            where = "_id=" + uri.getPathSegments().get(1)
    		+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
            break;
        case RECENTLYBROWSE:
        	TABLE_NAME = RECENTLY_BROWSE_TABLENAME;
        	break;
        case RECENTLYBROWSE_ID:
        	TABLE_NAME = RECENTLY_BROWSE_TABLENAME;
            where = "_id=" + uri.getPathSegments().get(1)
    		+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
            break;
        case INTERFACELOG:
        	TABLE_NAME = INTERFACE_LOG_TABLENAME;
        	break;
        case INTERFACELOG_ID:
        	TABLE_NAME = INTERFACE_LOG_TABLENAME;
            where = "_id=" + uri.getPathSegments().get(1)
    		+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
            break;
        case TIMEBUY:
        	TABLE_NAME = TIME_BUY_TABLENAME;
        	break;
        case TIMEBUY_ID:
        	TABLE_NAME = TIME_BUY_TABLENAME;
            where = "_id=" + uri.getPathSegments().get(1)
    		+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // whereArgs bind to the ? placeholders of the final clause in order.
        count = db.delete(TABLE_NAME, where, whereArgs);

        // Notifies on the URI as called, even when count is zero, so observers may refresh after a
        // delete that removed nothing.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Writes the caller's values to the matched rows and returns the count. modified_date is set
     * to the current time unless the caller supplies it, which moves edited rows to the top of the
     * default query order; created_date is never changed here. values must not be null, because
     * each case calls containsKey on it, and the stamp is written into the caller's object.
     */
    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String TABLE_NAME = "";
        int count;
        // One timestamp per call, so every row touched by a single update gets the same
        // modified_date.
        final Long updatetime = System.currentTimeMillis();
        switch (sUriMatcher.match(uri)) {
        case LOCALCART:
        	TABLE_NAME = LOCAL_CART_TABLENAME;
        	if (values.containsKey("modified_date") == false) {
        		values.put("modified_date", updatetime);
            }
            break;
        case KEYWORDHISTORY:
        	TABLE_NAME = KEYWORD_HISTORY_TABLENAME;
        	if (values.containsKey("modified_date") == false) {
        		values.put("modified_date", updatetime);
            }
            break;
        case SHAKEPRODUCT:
        	TABLE_NAME = SHAKE_PRODUCT_TABLENAME;
        	if (values.containsKey("modified_date") == false) {
        		values.put("modified_date", updatetime);
            }
            break;
        case LOCALORDER:
        	TABLE_NAME = LOCAL_ORDER_TABLENAME;
        	if (values.containsKey("modified_date") == false) {
        		values.put("modified_date", updatetime);
            }
            break;
        case RECENTLYBROWSE:
        	TABLE_NAME = RECENTLY_BROWSE_TABLENAME;
        	if (values.containsKey("modified_date") == false) {
        		values.put("modified_date", updatetime);
            }
            break;
        case INTERFACELOG:
        	TABLE_NAME = INTERFACE_LOG_TABLENAME;
        	if (values.containsKey("modified_date") == false) {
        		values.put("modified_date", updatetime);
            }
            break;
        case TIMEBUY:
        	TABLE_NAME = TIME_BUY_TABLENAME;
        	if (values.containsKey("modified_date") == false) {
        		values.put("modified_date", updatetime);
            }
            break;
        // The single-row cases come after the collection cases here but behave as in delete: stamp
        // modified_date, then put the _id from segment 1 ahead of the caller's where.
        case LOCALCART_ID:
        	TABLE_NAME = LOCAL_CART_TABLENAME;
        	if (values.containsKey("modified_date") == false) {
        		values.put("modified_date", updatetime);
            }
            where = "_id=" + uri.getPathSegments().get(1)
    		+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
            break;
        case SHAKEPRODUCT_ID:
        	TABLE_NAME = SHAKE_PRODUCT_TABLENAME;
        	if (values.containsKey("modified_date") == false) {
        		values.put("modified_date", updatetime);
            }
            where = "_id=" + uri.getPathSegments().get(1)
    		+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
            break;
        case LOCALORDER_ID:
        	TABLE_NAME = LOCAL_ORDER_TABLENAME;
        	if (values.containsKey("modified_date") == false) {
        		values.put("modified_date", updatetime);
            }
            where = "_id=" + uri.getPathSegments().get(1)
    		+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
            break;
        case RECENTLYBROWSE_ID:
        	TABLE_NAME = RECENTLY_BROWSE_TABLENAME;
        	if (values.containsKey("modified_date") == false) {
        		values.put("modified_date", updatetime);
            }
            where = "_id=" + uri.getPathSegments().get(1)
    		+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
            break;
        case KEYWORDHISTORY_ID:
        	TABLE_NAME = KEYWORD_HISTORY_TABLENAME;
        	if (values.containsKey("modified_date") == false) {
        		values.put("modified_date", updatetime);
            }
            where = "_id=" + uri.getPathSegments().get(1)
    		+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
            break;
        case INTERFACELOG_ID:
        	TABLE_NAME = INTERFACE_LOG_TABLENAME;
        	if (values.containsKey("modified_date") == false) {
        		values.put("modified_date", updatetime);
            }
            where = "_id=" + uri.getPathSegments().get(1)
    		+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
            break;
        case TIMEBUY_ID:
        	TABLE_NAME = TIME_BUY_TABLENAME;
        	if (values.containsKey("modified_date") == false) {
        		values.put("modified_date", updatetime);
            }
            where = "_id=" + uri.getPathSegments().get(1)
    		+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        
        // Only the columns present in values are changed. A null where on a collection URI applies
        // them to every row in the table.
        count = db.update(TABLE_NAME, values, where, whereArgs);

        // Notifies on the URI as called, whether or not any row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    static {
        // With NO_MATCH as the root code, match() returns -1 for any unregistered URI, and every
        // switch sends that to its default case. All paths share the authority
        // com.thestorehd.provider, so a URI with any other authority also fails to match.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI("com.thestorehd.provider", "localcart", LOCALCART);
        // # accepts only a segment of digits, so segment 1 of any URI matched as an id case is a
        // digit string when it is spliced into SQL.
        sUriMatcher.addURI("com.thestorehd.provider", "localcart/#", LOCALCART_ID);
        sUriMatcher.addURI("com.thestorehd.provider", "keywordhistory", KEYWORDHISTORY);
        sUriMatcher.addURI("com.thestorehd.provider", "keywordhistory/#", KEYWORDHISTORY_ID);
        sUriMatcher.addURI("com.thestorehd.provider", "shakeproduct", SHAKEPRODUCT);
        sUriMatcher.addURI("com.thestorehd.provider", "shakeproduct/#", SHAKEPRODUCT_ID);
        sUriMatcher.addURI("com.thestorehd.provider", "localorder", LOCALORDER);
        sUriMatcher.addURI("com.thestorehd.provider", "localorder/#", LOCALORDER_ID);
        sUriMatcher.addURI("com.thestorehd.provider", "recentlybrowse", RECENTLYBROWSE);
        sUriMatcher.addURI("com.thestorehd.provider", "recentlybrowse/#", RECENTLYBROWSE_ID);
        sUriMatcher.addURI("com.thestorehd.provider", "interfacelog", INTERFACELOG);
        sUriMatcher.addURI("com.thestorehd.provider", "interfacelog/#", INTERFACELOG_ID);
        sUriMatcher.addURI("com.thestorehd.provider", "timebuy", TIMEBUY);
        sUriMatcher.addURI("com.thestorehd.provider", "timebuy/#", TIMEBUY_ID);
    }

	/**
	 * Default local_cart columns in schema order. Every name must exist in the DDL, since a query
	 * without a projection sends this list to SQLite unchanged.
	 */
	private static final String[] sLocalCartProjection = new String[] {
			"_id", "productid", "merchantid",
			"cnname", "minidefaultproducturl",
			"buyquantity", "price", "shoppingcount",
			"promotionid", "promotionprice",
			"hasgift", "hascashpromotion",
			"hasredemption",
			"created_date", "modified_date" };

	/**
	 * Default keyword_history columns, used when a query gives no projection.
	 */
	private static final String[] sKeywordHistoryProjection = new String[] {
			"_id", "keywordname",
			"created_date", "modified_date" };

	/**
	 * Default shake_product columns, in the order of the table's DDL.
	 */
	private static final String[] sShakeProductProjection = new String[] {
			"_id", "productid",
			"promotionid", "created_date",
			"modified_date" };

	/**
	 * Default local_order columns, including the three text order fields.
	 */
	private static final String[] sLocalOrderProjection = new String[] {
			"_id", "orderid", "ordercreatetime",
			"ordertype", "notiftimes",
			"created_date", "modified_date" };

	/**
	 * Default recently_browse columns; all 24 match the DDL and the defaults filled in insert.
	 */
	private static final String[] sRecentlyBrowseProjection = new String[] {
			"_id", "productid",
			"merchantid", "cnname",
			"minidefaultproducturl",
			"middledefaultproducturl",
			"marketprice", "price",
			"canbuy", "score",
			"experiencecount", "shoppingcount",
			"promotionid", "promotionprice",
			"provinceid", "isgroupon",
			"ismall", "isphoneexclusive",
			"peoplenumber", "grouponid",
			"grouponcategoryid", "grouponareaid",
			"created_date", "modified_date" };
	
	/**
	 * Default interface_log columns, used for both the collection and the single-row query cases.
	 */
	private static final String[] sInterfaceLogProjection = new String[] {
			"_id", "provinceid", "methodname",
			"count", "avglag", "minlag",
			"maxlag", "timeoutcount", "nettype",
			"created_date", "modified_date" };
	
	/**
	 * Default time_buy columns, used when a query passes a null or empty projection.
	 */
	private static final String[] sTimeBuyProjection = new String[] {
			"_id", "timebuyid",
			"timebuymsg", "notifytime",
			"created_date", "modified_date" };
}
