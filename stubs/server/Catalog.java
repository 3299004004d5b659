// 代替 Prinevo 商城服务器（stands in for the shop's server）：读取 shop-data.txt 的商品目录，并组装 VO。
package server;

import com.prinevo.mobile.vo.address.CityVO;
import com.prinevo.mobile.vo.address.CountyVO;
import com.prinevo.mobile.vo.bussiness.FacetValue;
import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.product.CategoryVO;
import com.prinevo.mobile.vo.product.MobilePromotionVO;
import com.prinevo.mobile.vo.product.ProductExperienceVO;
import com.prinevo.mobile.vo.product.ProductRatingVO;
import com.prinevo.mobile.vo.product.ProductVO;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The catalogue of the stand-in shop server, read once from {@link #DATA}. Products keep their
 * stock and sales, which orders change; everything else stays as read.
 */
class Catalog
{
    static final String DATA = "stubs/server/shop-data.txt";

    static class Prod
    {
        long id, cat, brand, merchant;
        double price, promo, market;
        int stock, sold;
        Set<Long> attrs = new HashSet<Long>();
        String name, desc;
        List<String[]> reviews = new ArrayList<String[]>();

        double now()
        {
            return promo > 0 ? promo : price;
        }
    }

    /** kind gift, redemption or cash; a is the redemption price or the cash threshold, b the cash discount. */
    static class Promo
    {
        long id;
        String kind, title;
        List<Long> trig, offers;
        double a, b;

        /** The products the promotion lists: for cash those that take part, else its gifts or redemptions. */
        List<Long> listed()
        {
            return "cash".equals(kind) ? trig : offers;
        }
    }

    final String base;
    final Map<String, List<String[]>> rows = new HashMap<String, List<String[]>>();
    final Map<Long, String[]> cats = new LinkedHashMap<Long, String[]>();
    final Map<Long, String> brands = new LinkedHashMap<Long, String>();
    final Map<Long, String> attrNames = new LinkedHashMap<Long, String>();
    final Map<Long, String> values = new LinkedHashMap<Long, String>();
    final Map<Long, Long> valueAttr = new HashMap<Long, Long>();
    final Map<Long, Prod> prods = new LinkedHashMap<Long, Prod>();
    final Map<Long, Promo> promos = new LinkedHashMap<Long, Promo>();
    /** Names of provinces, cities and counties; their id ranges do not overlap. */
    final Map<Long, String> place = new HashMap<Long, String>();
    final Map<Long, List<CityVO>> cities = new HashMap<Long, List<CityVO>>();
    final Map<Long, List<CountyVO>> counties = new HashMap<Long, List<CountyVO>>();

    Catalog(int port) throws IOException
    {
        // Picture and download paths from the data file resolve against this loopback address and
        // port, where the shop's real server would use its own host.
        base = "http://127.0.0.1:" + port;
        for (String line : Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8))
        {
            if (line.trim().isEmpty() || line.startsWith("#"))
            {
                continue;
            }
            String[] r = line.split("\\|", -1);
            List<String[]> list = rows.get(r[0]);
            if (list == null)
            {
                rows.put(r[0], list = new ArrayList<String[]>());
            }
            list.add(r);
        }
        String[] prov = rows("prov").get(0);
        for (int i = 1; i < prov.length; i++)
        {
            place.put((long) i, prov[i]);
        }
        for (String[] r : rows("city"))
        {
            List<CityVO> list = new ArrayList<CityVO>();
            for (int i = 2; i < r.length; i++)
            {
                String[] c = r[i].split(":");
                long cityId = l(r[1]) * 100 + i - 1;
                place.put(cityId, c[0]);
                list.add(vo(CityVO.class, "id", cityId, "cityName", c[0]));
                List<CountyVO> cs = new ArrayList<CountyVO>();
                String[] names = c.length > 1 ? c[1].split(",") : new String[0];
                for (int j = 0; j < names.length; j++)
                {
                    place.put(cityId * 100 + j + 1, names[j]);
                    cs.add(vo(CountyVO.class, "id", cityId * 100 + j + 1, "countyName", names[j]));
                }
                counties.put(cityId, cs);
            }
            cities.put(l(r[1]), list);
        }
        for (String[] r : rows("cat"))
        {
            cats.put(l(r[1]), r);
        }
        String[] b = rows("brand").get(0);
        for (int i = 1; i + 1 < b.length; i += 2)
        {
            brands.put(l(b[i]), b[i + 1]);
        }
        for (String[] r : rows("attr"))
        {
            attrNames.put(l(r[1]), r[2]);
            for (String v : r[3].split(","))
            {
                String[] kv = v.split(":");
                values.put(l(kv[0]), kv[1]);
                valueAttr.put(l(kv[0]), l(r[1]));
            }
        }
        for (String[] r : rows("prod"))
        {
            Prod p = new Prod();
            p.id = l(r[1]);
            p.cat = l(r[2]);
            p.brand = l(r[3]);
            p.merchant = l(r[4]);
            p.price = d(r[5]);
            p.promo = d(r[6]);
            p.market = d(r[7]);
            p.stock = (int) l(r[8]);
            p.sold = (int) l(r[9]);
            p.attrs.addAll(ids(r[10]));
            p.name = r[11];
            p.desc = r[12];
            prods.put(p.id, p);
        }
        for (String[] r : rows("review"))
        {
            prods.get(l(r[1])).reviews.add(r);
        }
        for (String[] r : rows("promo"))
        {
            Promo m = new Promo();
            m.id = l(r[1]);
            m.kind = r[2];
            m.title = r[3];
            m.trig = ids(r[4]);
            m.offers = ids(r[5]);
            m.a = d(r[6]);
            m.b = d(r[7]);
            promos.put(m.id, m);
        }
    }

    List<String[]> rows(String type)
    {
        List<String[]> list = rows.get(type);
        return list == null ? new ArrayList<String[]>() : list;
    }

    String url(String path)
    {
        return path.startsWith("/") ? base + path : path;
    }

    // ---------------------------------------------------------------- VO builders

    /** Creates a VO and sets the named fields; the VO field names are the wire contract. */
    static <T> T vo(Class<T> c, Object... kv)
    {
        try
        {
            T o = c.getDeclaredConstructor().newInstance();
            for (int i = 0; i < kv.length; i += 2)
            {
                set(o, (String) kv[i], kv[i + 1]);
            }
            return o;
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object o, String name, Object value)
    {
        try
        {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(o, value);
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(o.getClass().getSimpleName() + "." + name, e);
        }
    }

    /** One page (numbered from 1) of the list. */
    @SuppressWarnings("rawtypes")
    static Page page(List<?> all, Object pageNo, Object size)
    {
        int n = Math.max(1, i(pageNo)), s = Math.max(1, i(size));
        int from = Math.min(all.size(), (n - 1) * s);
        return vo(Page.class, "objList", new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + s))),
                "totalSize", all.size(), "currentPage", n);
    }

    ProductVO pvo(Prod p)
    {
        String pic = base + "/pic/p" + p.id;
        int score = 0;
        for (String[] r : p.reviews)
        {
            score += l(r[3]);
        }
        return vo(ProductVO.class, "productId", p.id, "merchantId", p.merchant, "cnName", p.name,
                "promotionId", p.promo > 0 ? "landingpage_" + p.id : "",
                "miniDefaultProductUrl", pic + "_s.png", "midleDefaultProductUrl", pic + ".png",
                "midleProductUrl", new String[] {pic + ".png", pic + "_2.png", pic + "_3.png"},
                "price", p.price, "promotionPrice", p.now(), "maketPrice", p.market, "shoppingCount", 1,
                "canBuy", p.stock > 0, "score", p.reviews.isEmpty() ? 0 : Math.round((float) score / p.reviews.size()),
                "experienceCount", p.reviews.size(), "isPrinevo", p.merchant == 1 ? 1 : 0,
                "hasGift", promoOf(p, "gift") == null ? 0 : 1, "hasRedemption", promoOf(p, "redemption") == null ? 0 : 1,
                "hasCash", promoOf(p, "cash") == null ? "0" : "1", "isSoldOut", p.stock > 0 ? 0 : 1,
                "stockNumber", p.stock, "stockDesc", p.stock == 0 ? "无货" : p.stock < 20 ? "库存紧张" : "有货");
    }

    List<ProductVO> pvos(List<Prod> list)
    {
        List<ProductVO> out = new ArrayList<ProductVO>();
        for (Prod p : list)
        {
            out.add(pvo(p));
        }
        return out;
    }

    ProductRatingVO rating(Prod p)
    {
        int n = p.reviews.size(), good = 0, mid = 0;
        List<ProductExperienceVO> top = new ArrayList<ProductExperienceVO>();
        for (int i = 0; i < n; i++)
        {
            String[] r = p.reviews.get(i);
            long stars = l(r[3]);
            good += stars >= 4 ? 1 : 0;
            mid += stars == 3 ? 1 : 0;
            // 取最新的五条，按时间先后排列
            if (i >= n - 5)
            {
                top.add(vo(ProductExperienceVO.class, "userName", r[2], "content", r[5],
                        "contentGood", stars >= 4 ? r[5] : "", "contentFail", stars <= 2 ? r[5] : "",
                        "ratingLog", (double) stars, "createtime", date(r[4])));
            }
        }
        double all = Math.max(1, n);
        return vo(ProductRatingVO.class, "goodRating", good / all, "middleRating", mid / all,
                "badRating", n == 0 ? 0.0 : (n - good - mid) / all, "totalExperiencesCount", n, "top5Experience", top);
    }

    /** The first promotion of the kind that the product takes part in, or null. */
    Promo promoOf(Prod p, String kind)
    {
        for (Promo m : promos.values())
        {
            if (m.kind.equals(kind) && m.trig.contains(p.id))
            {
                return m;
            }
        }
        return null;
    }

    /** A product the promotion lists, carrying the promotion's id, price and limit. */
    ProductVO offer(Promo m, long id)
    {
        boolean cash = "cash".equals(m.kind);
        ProductVO v = pvo(prods.get(id));
        set(v, "promotionId", m.kind + "_" + m.id);
        set(v, "promotionPrice", cash ? prods.get(id).now() : "gift".equals(m.kind) ? 0.0 : m.a);
        set(v, "totalQuantityLimit", cash ? "" : "限1件");
        return v;
    }

    /** A promotion with the products it lists. */
    MobilePromotionVO mpvo(Promo m)
    {
        List<ProductVO> products = new ArrayList<ProductVO>();
        for (Long id : m.listed())
        {
            products.add(offer(m, id));
        }
        return vo(MobilePromotionVO.class, "title", m.title, "productVOList", products);
    }

    CategoryVO cvo(long id, boolean withChildren)
    {
        return vo(CategoryVO.class, "id", id, "categoryName", cats.get(id)[3],
                "categoryPicUrl", base + "/pic/c" + id + ".png",
                "childCategoryVOList", withChildren ? children(id, false) : new ArrayList<CategoryVO>());
    }

    List<CategoryVO> children(long parent, boolean withChildren)
    {
        List<CategoryVO> list = new ArrayList<CategoryVO>();
        for (String[] r : cats.values())
        {
            if (l(r[2]) == parent)
            {
                list.add(cvo(l(r[1]), withChildren));
            }
        }
        return list;
    }

    /** True when the product lies in the category or below it (0 = every category). */
    boolean inCat(Prod p, long cat)
    {
        for (long c = p.cat; c != 0; c = l(cats.get(c)[2]))
        {
            if (c == cat)
            {
                return true;
            }
        }
        return cat == 0;
    }

    /** Every word of the keyword must occur in the name, the brand or a category name. */
    boolean hasKeyword(Prod p, String keyword)
    {
        StringBuilder text = new StringBuilder(p.name).append(' ').append(brands.get(p.brand));
        for (long c = p.cat; c != 0; c = l(cats.get(c)[2]))
        {
            text.append(' ').append(cats.get(c)[3]);
        }
        String t = text.toString().toLowerCase();
        for (String w : (keyword == null ? "" : keyword).trim().toLowerCase().split("\\s+"))
        {
            if (!t.contains(w))
            {
                return false;
            }
        }
        return true;
    }

    FacetValue facet(long id, String name)
    {
        return vo(FacetValue.class, "id", id, "name", name);
    }

    // ---------------------------------------------------------------- values

    static long l(String s)
    {
        return Long.parseLong(s.trim());
    }

    static double d(String s)
    {
        return Double.parseDouble(s.trim());
    }

    static List<Long> ids(String s)
    {
        List<Long> list = new ArrayList<Long>();
        for (String x : s.split(","))
        {
            if (x.trim().matches("\\d+"))
            {
                list.add(l(x));
            }
        }
        return list;
    }

    static Date date(String s)
    {
        try
        {
            return new SimpleDateFormat("yyyy-MM-dd").parse(s);
        }
        catch (ParseException e)
        {
            throw new IllegalArgumentException(s, e);
        }
    }

    /** An argument as a number, whether the app sent it as int, long or text. */
    static Long L(Object o)
    {
        return o == null || "".equals(o) ? null : o instanceof Number ? ((Number) o).longValue() : Long.valueOf(o.toString().trim());
    }

    static int i(Object o)
    {
        Long v = L(o);
        return v == null ? 0 : v.intValue();
    }

    static String S(Object o)
    {
        return o == null ? "" : o.toString();
    }

    static double money(double v)
    {
        return Math.round(v * 100) / 100.0;
    }
}
