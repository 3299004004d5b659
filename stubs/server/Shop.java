// 代替 Prinevo 商城服务器（stands in for the shop's server）：客户端调用的每个方法，以及内存中的用户、购物车和订单。
package server;

import com.prinevo.mobile.vo.address.CityVO;
import com.prinevo.mobile.vo.address.CountyVO;
import com.prinevo.mobile.vo.address.GoodReceiverVO;
import com.prinevo.mobile.vo.bussiness.FacetValue;
import com.prinevo.mobile.vo.bussiness.PriceRange;
import com.prinevo.mobile.vo.bussiness.Trader;
import com.prinevo.mobile.vo.cart.AddProductResult;
import com.prinevo.mobile.vo.cart.CartItemVO;
import com.prinevo.mobile.vo.cart.CartVO;
import com.prinevo.mobile.vo.cart.UpdateCartResult;
import com.prinevo.mobile.vo.coupon.CouponVO;
import com.prinevo.mobile.vo.favorite.FavoriteVO;
import com.prinevo.mobile.vo.groupon.GrouponCategoryVO;
import com.prinevo.mobile.vo.groupon.GrouponVO;
import com.prinevo.mobile.vo.order.CouponDeleteResult;
import com.prinevo.mobile.vo.order.CouponGetCheckCodeResult;
import com.prinevo.mobile.vo.order.CouponSaveResult;
import com.prinevo.mobile.vo.order.CouponVerifyCheckCodeResult;
import com.prinevo.mobile.vo.order.InvoiceVO;
import com.prinevo.mobile.vo.order.OrderItemVO;
import com.prinevo.mobile.vo.order.OrderStatusTrackVO;
import com.prinevo.mobile.vo.order.OrderV2;
import com.prinevo.mobile.vo.order.OrderVO;
import com.prinevo.mobile.vo.order.SaveGateWayToOrderResult;
import com.prinevo.mobile.vo.order.SaveGoodReceiverResult;
import com.prinevo.mobile.vo.pay.BankVO;
import com.prinevo.mobile.vo.pay.PaymentMethodVO;
import com.prinevo.mobile.vo.product.MobilePromotionVO;
import com.prinevo.mobile.vo.product.ProductVO;
import com.prinevo.mobile.vo.promotion.CmsColumnVO;
import com.prinevo.mobile.vo.promotion.CmsPageVO;
import com.prinevo.mobile.vo.promotion.HotPointNewVO;
import com.prinevo.mobile.vo.promotion.MobilePromotion;
import com.prinevo.mobile.vo.search.SearchAttributeVO;
import com.prinevo.mobile.vo.search.SearchBrandVO;
import com.prinevo.mobile.vo.search.SearchKeywordVO;
import com.prinevo.mobile.vo.search.SearchParameterVO;
import com.prinevo.mobile.vo.search.SearchPriceVO;
import com.prinevo.mobile.vo.search.SearchResultVO;
import com.prinevo.mobile.vo.system.DownloadVO;
import com.prinevo.mobile.vo.system.StartupPicVO;
import com.prinevo.mobile.vo.user.BindMobileResult;
import com.prinevo.mobile.vo.user.LoginResult;
import com.prinevo.mobile.vo.user.UserVO;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * One public method per call the app sends, named as the call and taking its arguments as the
 * app's call sites send them. ShopServer finds them by name. Users, carts, session orders,
 * orders, favourites, addresses, check codes and feedback live in memory.
 */
public class Shop extends Catalog
{
    /** A refusal; ShopServer answers it as &lt;error&gt;text&lt;/error&gt;. */
    static class Refuse extends RuntimeException
    {
        Refuse(String message)
        {
            super(message);
        }
    }

    static final String TOKEN_EXPIRED = "用户Token过期", ONE_ONLY = "活动商品限购1件";
    static final double FREE_DELIVERY = 99, DELIVERY_FEE = 10, KG_PER_ITEM = 0.5;
    static final long DAY = 24 * 3600 * 1000L;
    static final String UNPAID = "待结算", PROCESSING = "处理中", DONE = "已完成", CANCELED = "已取消";

    /** A cart line; src is "" (normal), landingpage_&lt;productId&gt;, gift_, redemption_ or cash_&lt;promoId&gt;. */
    static class Item
    {
        long pid;
        String src;
        int qty;
    }

    static class Session
    {
        Long receiver, pay, gateway;
        String invTitle, invContent, coupon;
        Double invAmount;
        boolean verified;
    }

    static class Account
    {
        String name, pwd, realName, mobile;
        long province = 1;
        final Map<String, Item> cart = new LinkedHashMap<String, Item>();
        Session session;
        final List<GoodReceiverVO> addresses = new ArrayList<GoodReceiverVO>();
        final Set<Long> favorites = new LinkedHashSet<Long>();
        /** Newest first. */
        final List<OrderV2> orders = new ArrayList<OrderV2>();
    }

    final Map<String, Account> users = new HashMap<String, Account>();
    final Map<String, Account> tokens = new HashMap<String, Account>();
    final Map<Long, List<OrderStatusTrackVO>> tracks = new HashMap<Long, List<OrderStatusTrackVO>>();
    final Map<Long, String> orderCoupon = new HashMap<Long, String>();
    final Map<String, String[]> coupons = new LinkedHashMap<String, String[]>();
    final Set<String> usedCoupons = new LinkedHashSet<String>();
    final Map<String, String> checkCodes = new HashMap<String, String>();
    final List<String> feedback = new ArrayList<String>(), errorLogs = new ArrayList<String>(),
            launches = new ArrayList<String>();
    final Random random = new Random();
    long nextId = 100001;

    Shop(int port) throws IOException
    {
        super(port);
        for (String[] r : rows("user"))
        {
            Account u = new Account();
            u.name = r[1];
            u.pwd = r[2];
            u.realName = r[3];
            u.mobile = r[4].isEmpty() ? null : r[4];
            users.put(u.name, u);
        }
        for (String[] r : rows("addr"))
        {
            users.get(r[1]).addresses.add(checked(vo(GoodReceiverVO.class, "id", nextId++, "receiveName", r[2],
                    "receiverMobile", r[3], "receiverPhone", r[4], "address1", r[8],
                    "provinceId", l(r[5]), "cityId", l(r[6]), "countyId", l(r[7]))));
        }
        for (String[] r : rows("coupon"))
        {
            coupons.put(r[1], r);
        }
        for (String[] r : rows("order"))
        {
            Account u = users.get(r[1]);
            Session s = new Session();
            s.receiver = u.addresses.get(0).getId();
            s.pay = l(r[5]);
            List<Item> items = new ArrayList<Item>();
            for (String x : r[4].split(","))
            {
                items.add(item(l(x.split(":")[0]), "", (int) l(x.split(":")[1])));
            }
            Date created = new Date(System.currentTimeMillis() - l(r[3]) * DAY);
            OrderV2 o = place(u, items, s, created, r[2]);
            if (DONE.equals(r[2]))
            {
                track(o, 24, "包裹出库", "您的包裹已出库", new Date(created.getTime() + DAY));
                track(o, 54, "包裹送达", "您的包裹已送达，感谢您在Prinevo购物", new Date(created.getTime() + 2 * DAY));
            }
            else
            {
                track(o, 34, "取消订单", "您的订单已取消", new Date(created.getTime() + 3600 * 1000L));
            }
        }
    }

    // ================================================================ start, home, system

    public Object getStartupPicVOList(Object[] a)
    {
        List<StartupPicVO> list = new ArrayList<StartupPicVO>();
        for (String[] r : rows("startup"))
        {
            list.add(vo(StartupPicVO.class, "picUrl", url(r[1])));
        }
        return list;
    }

    public Object getClientApplicationDownloadUrl(Object[] a)
    {
        String[] r = rows("version").get(0);
        String mine = S(((Trader) a[0]).getClientAppVersion());
        // 客户端没有报版本号时不提示更新；低于最低可用版本时强制更新
        boolean newer = !mine.isEmpty() && older(mine, r[1]);
        return vo(DownloadVO.class, "canUpdate", String.valueOf(newer), "forceUpdate", String.valueOf(newer && older(mine, r[2])),
                "downloadUrl", url(r[3]), "remark", r[4]);
    }

    /** 版本号 a 是否低于 b（按点分的数字逐段比较） */
    private static boolean older(String a, String b)
    {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++)
        {
            long p = i < x.length && x[i].matches("\\d+") ? l(x[i]) : 0, q = i < y.length ? l(y[i]) : 0;
            if (p != q)
                return p < q;
        }
        return false;
    }

    public Object registerLaunchInfo(Object[] a)
    {
        launches.add(S(a[1]) + " " + S(a[2]));
        return 1;
    }

    public Object insertAppErrorLog(Object[] a)
    {
        errorLogs.add(S(a[1]));
        return 1;
    }

    public Object getCategoryByRootCategoryId(Object[] a)
    {
        return page(children(L(a[2]), true), a[3], a[4]);
    }

    public Object getHomeHotPointListNew(Object[] a)
    {
        List<HotPointNewVO> list = new ArrayList<HotPointNewVO>();
        for (String[] r : rows("hot"))
        {
            list.add(vo(HotPointNewVO.class, "topicId", r[1], "picUrl", url(r[3])));
        }
        return page(list, a[2], a[3]);
    }

    public Object getCmsPageList(Object[] a)
    {
        List<CmsPageVO> list = new ArrayList<CmsPageVO>();
        for (String[] r : rows("cms"))
        {
            if (l(r[2]) == L(a[2]))
            {
                list.add(vo(CmsPageVO.class, "id", l(r[1]), "name", r[3]));
            }
        }
        return page(list, a[3], a[4]);
    }

    public Object getCmsColumnList(Object[] a)
    {
        List<CmsColumnVO> list = new ArrayList<CmsColumnVO>();
        for (String[] r : rows("col"))
        {
            if (l(r[1]) == L(a[2]))
            {
                list.add(vo(CmsColumnVO.class, "name", r[2], "productList", pvos(prods(ids(r[3])))));
            }
        }
        return page(list, a[4], a[5]);
    }

    // ================================================================ search and products

    public Object getHotSearchKeywords(Object[] a)
    {
        String[] r = rows("kw").get(0);
        List<String> list = new ArrayList<String>();
        for (int i = 1; i < r.length; i++)
        {
            list.add(r[i]);
        }
        return page(list, a[2], a[3]);
    }

    public Object getSearchKeyword(Object[] a)
    {
        String typed = S(a[2]).trim().toLowerCase();
        Set<String> words = new LinkedHashSet<String>();
        if (!typed.isEmpty())
        {
            words.add(typed);
        }
        String[] kw = rows("kw").get(0);
        for (int i = 1; i < kw.length; i++)
        {
            words.add(kw[i]);
        }
        words.addAll(brands.values());
        for (String[] c : cats.values())
        {
            words.add(c[3]);
        }
        List<SearchKeywordVO> list = new ArrayList<SearchKeywordVO>();
        for (String w : words)
        {
            long n = 0;
            for (Prod p : prods.values())
            {
                n += hasKeyword(p, w) ? 1 : 0;
            }
            if (n > 0 && w.toLowerCase().contains(typed) && list.size() < 10)
            {
                list.add(vo(SearchKeywordVO.class, "keyword", w, "resultCount", n));
            }
        }
        return list;
    }

    /** (Trader, provinceId, 1, merchantType, SearchParameterVO, pageNo, pageSize, token) */
    public Object searchProductsOnly(Object[] a)
    {
        SearchParameterVO v = (SearchParameterVO) a[4];
        List<Prod> list = find(a[3], v, false);
        int sort = v.getSortType() == null ? 0 : v.getSortType();
        Comparator<Prod> by = sort == 2 ? Comparator.comparingInt((Prod p) -> -p.sold)
                : sort == 3 ? Comparator.comparingDouble(Prod::now)
                : sort == 4 ? Comparator.comparingDouble((Prod p) -> -p.now())
                : sort == 5 ? Comparator.comparingDouble((Prod p) -> -stars(p)).thenComparingInt(p -> -p.reviews.size())
                : null;
        if (by != null)
        {
            list.sort(by);
        }
        return vo(SearchResultVO.class, "page", page(pvos(list), a[5], a[6]));
    }

    /** (Trader, provinceId, 1, merchantType, SearchParameterVO, token): the filters for the products found. */
    public Object searchAttributesOnly(Object[] a)
    {
        List<Prod> list = find(a[3], (SearchParameterVO) a[4], true);
        List<FacetValue> brandChilds = new ArrayList<FacetValue>();
        for (Map.Entry<Long, String> b : brands.entrySet())
        {
            for (Prod p : list)
            {
                if (p.brand == b.getKey())
                {
                    brandChilds.add(facet(b.getKey(), b.getValue()));
                    break;
                }
            }
        }
        int[] bounds = {0, 50, 100, 200, 500, 100000};
        List<PriceRange> ranges = new ArrayList<PriceRange>();
        for (int i = 0; i + 1 < bounds.length; i++)
        {
            for (Prod p : list)
            {
                if (p.now() >= bounds[i] && p.now() < bounds[i + 1])
                {
                    ranges.add(vo(PriceRange.class, "start", bounds[i], "end", bounds[i + 1]));
                    break;
                }
            }
        }
        List<SearchAttributeVO> attributes = new ArrayList<SearchAttributeVO>();
        for (Map.Entry<Long, String> at : attrNames.entrySet())
        {
            List<FacetValue> childs = new ArrayList<FacetValue>();
            for (Map.Entry<Long, String> v : values.entrySet())
            {
                for (Prod p : list)
                {
                    if (valueAttr.get(v.getKey()).equals(at.getKey()) && p.attrs.contains(v.getKey()))
                    {
                        childs.add(facet(v.getKey(), v.getValue()));
                        break;
                    }
                }
            }
            if (!childs.isEmpty())
            {
                attributes.add(vo(SearchAttributeVO.class, "attrId", at.getKey(), "attrName", at.getValue(), "attrChilds", childs));
            }
        }
        return vo(SearchResultVO.class, "searchBrandVO", vo(SearchBrandVO.class, "brandName", "品牌", "brandChilds", brandChilds),
                "searchPriceVO", vo(SearchPriceVO.class, "name", "价格", "childs", ranges), "searchAttributes", attributes);
    }

    /** merchantType 1 = mall merchants only, 2 = Prinevo only; facets leaves out the brand, price and attribute filters. */
    List<Prod> find(Object merchantType, SearchParameterVO v, boolean facets)
    {
        List<Prod> out = new ArrayList<Prod>();
        int mt = i(merchantType);
        long brand = v.getBrandId() == null ? 0 : v.getBrandId();
        Long attr = L(v.getAttributes());
        String[] range = S(v.getPriceRange()).contains(",") ? v.getPriceRange().split(",") : null;
        for (Prod p : prods.values())
        {
            if (!inCat(p, v.getCategoryId() == null ? 0 : v.getCategoryId()) || !hasKeyword(p, v.getKeyword())
                    || mt == 1 && p.merchant == 1 || mt == 2 && p.merchant != 1)
            {
                continue;
            }
            if (!facets && (brand != 0 && p.brand != brand || attr != null && attr != 0 && !p.attrs.contains(attr)
                    || range != null && (p.now() < d(range[0]) || p.now() >= d(range[1]))))
            {
                continue;
            }
            out.add(p);
        }
        return out;
    }

    static double stars(Prod p)
    {
        double sum = 0;
        for (String[] r : p.reviews)
        {
            sum += l(r[3]);
        }
        return p.reviews.isEmpty() ? 0 : sum / p.reviews.size();
    }

    List<Prod> prods(Collection<?> ids)
    {
        List<Prod> list = new ArrayList<Prod>();
        for (Object id : ids)
        {
            Prod p = prods.get(L(id));
            if (p != null)
            {
                list.add(p);
            }
        }
        return list;
    }

    Prod prod(Object id)
    {
        Prod p = prods.get(L(id));
        if (p == null)
        {
            throw new Refuse("商品不存在");
        }
        return p;
    }

    public Object getProductDetails(Object[] a)
    {
        return pvos(prods((List<?>) a[1]));
    }

    /** (Trader, productId, provinceId[, promotionId]): a product the promotion lists comes with its values there. */
    public Object getProductDetail(Object[] a)
    {
        Prod p = prod(a[1]);
        Promo m = a.length > 3 ? promo(S(a[3])) : null;
        return m != null && m.listed().contains(p.id) ? offer(m, p.id) : pvo(p);
    }

    public Object getProductDetailComment(Object[] a)
    {
        Prod p = prod(a[1]);
        ProductVO v = pvo(p);
        set(v, "rating", rating(p));
        return v;
    }

    public Object getProductDetailDescription(Object[] a)
    {
        Prod p = prod(a[1]);
        ProductVO v = pvo(p);
        set(v, "description", "<p>" + p.desc + "</p><p>品牌：" + brands.get(p.brand) + "</p>");
        return v;
    }

    /** (Trader, provinceId, merchantIds, productIds) */
    public Object getMobilePromotion(Object[] a)
    {
        List<MobilePromotionVO> gifts = new ArrayList<MobilePromotionVO>(), redemptions = new ArrayList<MobilePromotionVO>();
        for (Promo m : promos.values())
        {
            for (Prod p : prods((List<?>) a[3]))
            {
                if (m.trig.contains(p.id) && !"cash".equals(m.kind))
                {
                    ("gift".equals(m.kind) ? gifts : redemptions).add(mpvo(m));
                    break;
                }
            }
        }
        return vo(MobilePromotion.class, "promotionGiftList", gifts, "redemptionList", redemptions);
    }

    /** (Trader, productId, provinceId, pageNo, pageSize): best sellers of the same second-level category. */
    public Object getMoreInterestedProducts(Object[] a)
    {
        Prod p = prod(a[1]);
        List<Prod> list = new ArrayList<Prod>();
        for (Prod q : prods.values())
        {
            if (q.id != p.id && inCat(q, l(cats.get(p.cat)[2])))
            {
                list.add(q);
            }
        }
        list.sort(Comparator.comparingInt((Prod q) -> -q.sold));
        return page(pvos(list), a[3], a[4]);
    }

    // ================================================================ user

    Account user(Object token)
    {
        Account u = tokens.get(S(token));
        if (u == null)
        {
            throw new Refuse(TOKEN_EXPIRED);
        }
        return u;
    }

    /** (Trader, provinceId, userName, password, cartFlag, deviceID, channel, userAgent) */
    public Object loginV3(Object[] a)
    {
        Account u = users.get(S(a[2]));
        if (u == null || !u.pwd.equals(S(a[3])))
        {
            return vo(LoginResult.class, "resultCode", u == null ? -1 : 0, "errorInfo", "用户名或密码错误");
        }
        if (L(a[1]) != null && place.containsKey(L(a[1])))
        {
            u.province = L(a[1]);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return vo(LoginResult.class, "resultCode", 1, "token", token);
    }

    public Object logout(Object[] a)
    {
        user(a[0]);
        tokens.remove(S(a[0]));
        return 1;
    }

    public Object getMyPrinevoSessionUser(Object[] a)
    {
        return vo(UserVO.class, "userRealName", user(a[0]).realName);
    }

    public Object isBindMobile(Object[] a)
    {
        user(a[0]);
        return new BindMobileResult();
    }

    public Object changeProvince(Object[] a)
    {
        Account u = user(a[0]);
        if (!place.containsKey(L(a[1])) || L(a[1]) > 100)
        {
            return 0;
        }
        u.province = L(a[1]);
        return 1;
    }

    public Object addFeedback(Object[] a)
    {
        user(a[0]);
        String text = S(a[1]).trim();
        if (text.isEmpty() || text.length() > 500)
        {
            return 0;
        }
        feedback.add(text);
        return 1;
    }

    // ================================================================ addresses

    public Object getGoodReceiverListByToken(Object[] a)
    {
        return new ArrayList<GoodReceiverVO>(user(a[0]).addresses);
    }

    public Object getCityByProvinceId(Object[] a)
    {
        List<CityVO> list = cities.get(L(a[1]));
        return list == null ? new ArrayList<CityVO>() : new ArrayList<CityVO>(list);
    }

    public Object getCountyByCityId(Object[] a)
    {
        List<CountyVO> list = counties.get(L(a[1]));
        return list == null ? new ArrayList<CountyVO>() : new ArrayList<CountyVO>(list);
    }

    /** Fills in the place names from the ids, refusing an address without a name or a known city. */
    GoodReceiverVO checked(GoodReceiverVO v)
    {
        if (S(v.getReceiveName()).trim().isEmpty() || v.getProvinceId() == null || !place.containsKey(v.getCityId()))
        {
            return null;
        }
        long county = v.getCountyId() == null ? 0 : v.getCountyId();
        set(v, "provinceName", place.get(v.getProvinceId()));
        set(v, "cityName", place.get(v.getCityId()));
        set(v, "countyId", county);
        set(v, "countyName", county == 0 ? "" : place.get(county));
        return v;
    }

    public Object insertGoodReceiverByToken(Object[] a)
    {
        Account u = user(a[0]);
        GoodReceiverVO v = checked((GoodReceiverVO) a[1]);
        if (v == null)
        {
            return 0;
        }
        set(v, "id", nextId++);
        u.addresses.add(v);
        return 1;
    }

    public Object updateGoodReceiverByToken(Object[] a)
    {
        Account u = user(a[0]);
        GoodReceiverVO v = checked((GoodReceiverVO) a[1]);
        for (int i = 0; v != null && i < u.addresses.size(); i++)
        {
            if (u.addresses.get(i).getId().equals(v.getId()))
            {
                u.addresses.set(i, v);
                return 1;
            }
        }
        return 0;
    }

    public Object deleteGoodReceiverByToken(Object[] a)
    {
        Account u = user(a[0]);
        GoodReceiverVO v = receiver(u, L(a[1]));
        if (v == null)
        {
            return 0;
        }
        u.addresses.remove(v);
        if (u.session != null && v.getId().equals(u.session.receiver))
        {
            u.session.receiver = null;
        }
        return 1;
    }

    GoodReceiverVO receiver(Account u, Long id)
    {
        for (GoodReceiverVO v : u.addresses)
        {
            if (v.getId().equals(id))
            {
                return v;
            }
        }
        return null;
    }

    // ================================================================ favourites

    public Object getMyFavoriteList(Object[] a)
    {
        List<FavoriteVO> list = new ArrayList<FavoriteVO>();
        for (Prod p : prods(user(a[0]).favorites))
        {
            if (a[1] == null || hasKeyword(p, S(a[1])))
            {
                list.add(0, vo(FavoriteVO.class, "id", p.id, "mcsiteid", 1L, "product", pvo(p)));
            }
        }
        return page(list, a[2], a[3]);
    }

    /** (token, "", productId) */
    public Object addFavorite(Object[] a)
    {
        Account u = user(a[0]);
        return prods.containsKey(L(a[2])) && u.favorites.add(L(a[2])) ? 1 : 0;
    }

    public Object delFavorite(Object[] a)
    {
        return user(a[0]).favorites.remove(L(a[1])) ? 1 : 0;
    }

    // ================================================================ cart

    static Item item(long pid, String src, int qty)
    {
        Item it = new Item();
        it.pid = pid;
        it.src = src;
        it.qty = qty;
        return it;
    }

    /** The gift, redemption or cash promotion a source names, or null. */
    Promo promo(String src)
    {
        int k = src.indexOf('_');
        Promo m = k > 0 && src.substring(k + 1).matches("\\d+") ? promos.get(l(src.substring(k + 1))) : null;
        return m != null && m.kind.equals(src.substring(0, k)) ? m : null;
    }

    /** True for a line paid at the product's price: normal, landingpage or cash, not a gift or redemption. */
    boolean bought(Item it)
    {
        return promo(it.src) == null || "cash".equals(promo(it.src).kind);
    }

    double price(Item it)
    {
        Prod p = prods.get(it.pid);
        Promo m = promo(it.src);
        return it.src.isEmpty() ? p.price : bought(it) ? p.now() : "gift".equals(m.kind) ? 0 : m.a;
    }

    /** True when a bought (not given or redeemed) product of the cart takes part in the promotion. */
    boolean triggered(Account u, Promo m)
    {
        for (Item it : u.cart.values())
        {
            if (bought(it) && m.trig.contains(it.pid))
            {
                return true;
            }
        }
        return false;
    }

    /** Drops gifts and redemptions whose promotion no longer applies, and a session coupon whose threshold is no longer met. */
    void tidy(Account u)
    {
        u.cart.values().removeIf(it -> !bought(it) && !triggered(u, promo(it.src)));
        if (u.session != null && u.session.coupon != null && sums(u.cart.values(), null)[0] < d(coupons.get(u.session.coupon)[4]))
        {
            u.session.coupon = null;
        }
    }

    AddProductResult add(Account u, Object pid, Object qty, String src)
    {
        Prod p = prods.get(L(pid));
        Promo m = promo(src);
        boolean cash = m != null && "cash".equals(m.kind);
        Item old = p == null ? null : u.cart.get(p.id + "|" + src);
        // 参加满减：购物车中已有的该商品连同数量移入活动
        String[] moved = cash && p != null ? new String[] {p.id + "|", p.id + "|landingpage_" + p.id} : new String[0];
        int have = 0;
        for (String k : moved)
        {
            have += u.cart.containsKey(k) ? u.cart.get(k).qty : 0;
        }
        int n = m == null ? i(qty) : Math.max(1, have), total = n + (old == null ? 0 : old.qty);
        String err = p == null ? "商品不存在" : p.stock <= 0 ? "商品已售完" : null;
        if (err == null && src.startsWith("landingpage"))
        {
            err = src.equals("landingpage_" + p.id) && p.promo > 0 ? null : "活动已结束";
        }
        else if (err == null && !src.isEmpty())
        {
            err = m == null || !m.listed().contains(p.id) || !cash && !triggered(u, m) ? "未满足活动条件"
                    : old != null ? "已参加该活动" : !cash && i(qty) != 1 ? ONE_ONLY : null;
        }
        if (err == null)
        {
            err = n < 1 ? "购买数量有误" : total > p.stock ? "库存不足，最多可购买" + p.stock + "件" : null;
        }
        if (err != null)
        {
            return vo(AddProductResult.class, "resultCode", 0, "errorInfo", err);
        }
        for (String k : moved)
        {
            u.cart.remove(k);
        }
        u.cart.put(p.id + "|" + src, item(p.id, src, total));
        return vo(AddProductResult.class, "resultCode", 1, "errorInfo", "");
    }

    AddProductResult addAll(Account u, List<?> pids, List<?> qtys, List<?> srcs)
    {
        AddProductResult last = vo(AddProductResult.class, "resultCode", 1, "errorInfo", "");
        for (int i = 0; i < pids.size(); i++)
        {
            AddProductResult r = add(u, pids.get(i), qtys.get(i), srcs == null ? "" : S(srcs.get(i)));
            last = r.getResultCode() == 1 ? last : r;
        }
        return last;
    }

    /** Each line's product carries the line's source as promotionId and the line's price as promotionPrice. */
    public Object getSessionCart(Object[] a)
    {
        long n = 0;
        List<CartItemVO> list = new ArrayList<CartItemVO>();
        for (Item it : user(a[0]).cart.values())
        {
            ProductVO v = pvo(prods.get(it.pid));
            set(v, "promotionId", it.src);
            set(v, "promotionPrice", price(it));
            list.add(vo(CartItemVO.class, "product", v, "buyQuantity", it.qty));
            n += it.qty;
        }
        return vo(CartVO.class, "totalquantity", n, "cartItemList", list);
    }

    /** (token, productId, merchantId, quantity) */
    public Object addNormalProduct(Object[] a)
    {
        return add(user(a[0]), a[1], a[3], "");
    }

    /** (token, productIds, merchantIds, quantities) */
    public Object addNormalProducts(Object[] a)
    {
        return addAll(user(a[0]), (List<?>) a[1], (List<?>) a[3], null);
    }

    /** (token, productId, merchantId, quantity, promotionId) */
    public Object addLandingpageProduct(Object[] a)
    {
        return add(user(a[0]), a[1], a[3], S(a[4]));
    }

    /** (token, productIds, merchantIds, quantities, promotionIds) */
    public Object addLandingpageProducts(Object[] a)
    {
        return addAll(user(a[0]), (List<?>) a[1], (List<?>) a[3], (List<?>) a[4]);
    }

    /** (token, productId, merchantId, quantity, promotionId) */
    public Object addPromotionProduct(Object[] a)
    {
        return add(user(a[0]), a[1], a[3], S(a[4]));
    }

    Object remove(Account u, Object pid, String src)
    {
        boolean removed = u.cart.remove(L(pid) + "|" + src) != null;
        tidy(u);
        return removed ? 1 : 0;
    }

    /** (token, productId, merchantId, promotionId) */
    public Object deletePromotionProduct(Object[] a)
    {
        return remove(user(a[0]), a[1], S(a[3]));
    }

    /** (token, productId, landingpageId, source) */
    public Object deleteLandingpageProduct(Object[] a)
    {
        return remove(user(a[0]), a[1], S(a[3]).isEmpty() ? "landingpage_" + L(a[1]) : S(a[3]));
    }

    /** (token, productId, merchantId) */
    public Object deleteNormalProduct(Object[] a)
    {
        return remove(user(a[0]), a[1], "");
    }

    public Object delAllProduct(Object[] a)
    {
        Account u = user(a[0]);
        u.cart.clear();
        tidy(u);
        return 1;
    }

    /** (token, productId, merchantId, quantity[, promotionId]): gifts and redemptions stay at one. */
    UpdateCartResult update(Object[] a, String src)
    {
        Account u = user(a[0]);
        Item it = u.cart.get(L(a[1]) + "|" + src);
        int n = i(a[3]);
        String err = it == null ? "购物车中没有该商品" : !bought(it) && n != 1 ? ONE_ONLY : n < 1 ? "购买数量有误"
                : n > prods.get(it.pid).stock ? "库存不足，最多可购买" + prods.get(it.pid).stock + "件" : null;
        if (err == null)
        {
            it.qty = n;
            tidy(u);
        }
        return vo(UpdateCartResult.class, "resultCode", err == null ? 1 : 0, "errorInfo", err == null ? "" : err);
    }

    public Object updateNormalProductQuantity(Object[] a)
    {
        return update(a, "");
    }

    public Object updateLandingpageProductQuantity(Object[] a)
    {
        return update(a, S(a[4]));
    }

    List<MobilePromotionVO> cartPromotions(Object token, String kind)
    {
        Account u = user(token);
        List<MobilePromotionVO> list = new ArrayList<MobilePromotionVO>();
        for (Promo m : promos.values())
        {
            if (m.kind.equals(kind) && triggered(u, m))
            {
                list.add(mpvo(m));
            }
        }
        return list;
    }

    public Object getGiftList(Object[] a)
    {
        return cartPromotions(a[0], "gift");
    }

    public Object getRedemptionList(Object[] a)
    {
        return cartPromotions(a[0], "redemption");
    }

    public Object getCashList(Object[] a)
    {
        return cartPromotions(a[0], "cash");
    }

    /** (Trader, productIds, merchantIds, provinceId): the products' current data for a cart kept on the device. */
    public Object updateCartProductUnlogin(Object[] a)
    {
        return pvos(prods((List<?>) a[1]));
    }

    // ================================================================ session order

    /** productAmount, cash discount, coupon amount, delivery fee, order amount, item count. */
    double[] sums(Collection<Item> items, String coupon)
    {
        double product = 0, count = 0, cash = 0;
        for (Item it : items)
        {
            product += price(it) * it.qty;
            count += it.qty;
        }
        for (Promo m : promos.values())
        {
            double sub = 0;
            for (Item it : items)
            {
                sub += "cash".equals(m.kind) && promo(it.src) == m ? price(it) * it.qty : 0;
            }
            cash += sub > 0 && sub >= m.a ? m.b : 0;
        }
        double off = coupon == null ? 0 : d(coupons.get(coupon)[3]);
        double delivery = count == 0 || product - cash >= FREE_DELIVERY ? 0 : DELIVERY_FEE;
        return new double[] {money(product), cash, off, delivery, money(Math.max(0, product - cash - off) + delivery), count};
    }

    Session session(Account u)
    {
        if (u.session == null)
        {
            throw new Refuse("订单不存在");
        }
        return u.session;
    }

    /** 1 created, -1 empty cart, -2 a line above the stock. */
    public Object createSessionOrderV2(Object[] a)
    {
        Account u = user(a[0]);
        tidy(u);
        if (u.cart.isEmpty())
        {
            return -1;
        }
        for (Item it : u.cart.values())
        {
            if (it.qty > prods.get(it.pid).stock)
            {
                return -2;
            }
        }
        u.session = new Session();
        // 先选当前省份的第一个地址，没有就选第一个地址
        for (GoodReceiverVO v : u.addresses)
        {
            if (u.session.receiver == null || v.getProvinceId() == u.province
                    && receiver(u, u.session.receiver).getProvinceId() != u.province)
            {
                u.session.receiver = v.getId();
            }
        }
        return 1;
    }

    /** Builds an order (without child orders) from the items and the session's choices. */
    OrderV2 order(long id, Account u, List<Item> items, Session s, Date created, String status)
    {
        double[] m = sums(items, s.coupon);
        List<OrderItemVO> lines = new ArrayList<OrderItemVO>();
        for (Item it : items)
        {
            ProductVO v = pvo(prods.get(it.pid));
            set(v, "price", price(it));
            lines.add(vo(OrderItemVO.class, "product", v, "buyQuantity", it.qty, "ruleType", bought(it) ? 0 : 1));
        }
        List<InvoiceVO> invoices = new ArrayList<InvoiceVO>();
        if (s.invTitle != null)
        {
            invoices.add(vo(InvoiceVO.class, "title", s.invTitle, "content", s.invContent, "amount", s.invAmount));
        }
        String pay = payRow(s.pay) == null ? "" : payRow(s.pay)[2];
        return vo(OrderV2.class, "orderId", id, "orderCode", "PV" + new SimpleDateFormat("yyyyMMdd").format(created) + id,
                "orderType", 1, "orderCreateTime", created, "orderStatusForString", status, "paymentMethodForString", pay,
                "gateway", s.gateway == null ? 0L : s.gateway, "orderAmount", m[4], "productAmount", m[0],
                "deliveryAmount", m[3], "couponAmount", money(m[1] + m[2]), "accountAmount", 0.0, "cardAmount", 0.0,
                "cashAmount", "货到付现金".equals(pay) ? m[4] : 0.0, "paymentAccount", m[4], "productCount", (int) m[5],
                "goodReceiver", receiver(u, s.receiver), "invoiceList", invoices, "orderItemList", lines);
    }

    public Object getSessionOrder(Object[] a)
    {
        Account u = user(a[0]);
        Session s = session(u);
        List<Item> items = new ArrayList<Item>(u.cart.values());
        OrderV2 o = order(0, u, items, s, new Date(), "");
        List<OrderV2> child = new ArrayList<OrderV2>();
        child.add(o);
        return vo(OrderVO.class, "goodReceiver", o.getGoodReceiver(), "deliveryMethodForString", "普通快递",
                "expectReceiveDateTo", new Date(System.currentTimeMillis() + 3 * DAY),
                "orderTotalWeight", money(o.getProductCount() * KG_PER_ITEM), "productCount", o.getProductCount(),
                "productAmount", o.getProductAmount(), "deliveryAmount", o.getDeliveryAmount(),
                "couponAmount", o.getCouponAmount(), "orderAmount", o.getOrderAmount(), "childOrderList", child);
    }

    String[] payRow(Long id)
    {
        for (String[] r : rows("pay"))
        {
            if (id != null && l(r[1]) == id)
            {
                return r;
            }
        }
        return null;
    }

    /** Whether the payment method serves the province of the session's receiver (else the user's province). */
    boolean supports(Account u, String[] pay)
    {
        GoodReceiverVO v = u.session == null ? null : receiver(u, u.session.receiver);
        long province = v == null ? u.province : v.getProvinceId();
        return "*".equals(pay[3]) || ids(pay[3]).contains(province);
    }

    public Object getPaymentMethodsForSessionOrderV2(Object[] a)
    {
        Account u = user(a[0]);
        List<PaymentMethodVO> list = new ArrayList<PaymentMethodVO>();
        for (String[] r : rows("pay"))
        {
            list.add(vo(PaymentMethodVO.class, "methodId", l(r[1]), "methodName", r[2], "isSupport", supports(u, r)));
        }
        return list;
    }

    /** (token, receiverId) */
    public Object saveGoodReceiverToSessionOrder(Object[] a)
    {
        Account u = user(a[0]);
        Session s = session(u);
        if (receiver(u, L(a[1])) != null)
        {
            s.receiver = L(a[1]);
        }
        return s.receiver == null ? 0 : 1;
    }

    public Object saveGoodReceiverToSessionOrderV2(Object[] a)
    {
        Account u = user(a[0]);
        if (u.session == null)
        {
            return vo(SaveGoodReceiverResult.class, "resultCode", -19, "errorInfo", "订单不存在");
        }
        if (receiver(u, L(a[1])) == null)
        {
            return vo(SaveGoodReceiverResult.class, "resultCode", 0, "errorInfo", "收货地址不存在");
        }
        u.session.receiver = L(a[1]);
        return vo(SaveGoodReceiverResult.class, "resultCode", 1, "errorInfo", "");
    }

    /** (token, payMethodId, gatewayId) */
    public Object savePaymentToSessionOrder(Object[] a)
    {
        Account u = user(a[0]);
        Session s = session(u);
        String[] pay = payRow(L(a[1]));
        if (pay == null || !supports(u, pay))
        {
            return 0;
        }
        s.pay = L(a[1]);
        s.gateway = L(a[2]);
        return 1;
    }

    /** (token, title, content, amount): 1 saved, 0 bad invoice, -1 above the product amount, -2 no receiver, -19 no order. */
    public Object saveInvoiceToSessionOrder(Object[] a)
    {
        Account u = user(a[0]);
        Session s = u.session;
        Double amount = a[3] == null ? null : ((Number) a[3]).doubleValue();
        if (s == null)
        {
            return -19;
        }
        if (s.receiver == null)
        {
            return -2;
        }
        if (S(a[1]).trim().isEmpty() || S(a[2]).trim().isEmpty() || amount == null || amount < 0)
        {
            return 0;
        }
        if (amount > sums(u.cart.values(), null)[0])
        {
            return -1;
        }
        s.invTitle = S(a[1]);
        s.invContent = S(a[2]);
        s.invAmount = amount;
        return 1;
    }

    CouponVO coupon(String[] r, boolean canUse, boolean checked)
    {
        return vo(CouponVO.class, "number", r[1], "description", r[8], "detailDescription", r[9].replace(';', '\n'),
                "amount", d(r[3]), "threshOld", d(r[4]), "beginTime", date(r[5]), "expiredTime", new Date(date(r[6]).getTime() + DAY - 1),
                "canUse", canUse, "checked", checked);
    }

    /** 1 usable, 2 used, 3 expired. */
    int state(String[] r)
    {
        long now = System.currentTimeMillis();
        return usedCoupons.contains(r[1]) ? 2 : now >= date(r[6]).getTime() + DAY ? 3 : now < date(r[5]).getTime() ? 0 : 1;
    }

    public Object getCouponListForSessionOrder(Object[] a)
    {
        Account u = user(a[0]);
        Session s = session(u);
        double amount = sums(u.cart.values(), null)[0];
        List<CouponVO> list = new ArrayList<CouponVO>();
        for (String[] r : coupons.values())
        {
            if (r[2].equals(u.name) && state(r) == 1)
            {
                list.add(coupon(r, amount >= d(r[4]), r[1].equals(s.coupon)));
            }
        }
        return page(list, a[1], a[2]);
    }

    /** (token, number): 1 saved, -9 already on the order, -27 a phone must be verified, -30 code sent to the bound phone, -28 unknown, -29 out of date, -31 below threshold. */
    public Object saveCouponToSessionOrderV2(Object[] a)
    {
        Account u = user(a[0]);
        Session s = session(u);
        String[] r = coupons.get(S(a[1]).trim());
        int code = r == null || !r[2].equals(u.name) || usedCoupons.contains(r[1]) ? -28 : r[1].equals(s.coupon) ? -9 : state(r) != 1 ? -29
                : sums(u.cart.values(), null)[0] < d(r[4]) ? -31 : "1".equals(r[7]) && !s.verified ? (u.mobile == null ? -27 : -30) : 1;
        String info = code == -28 ? "抵用券不存在或已使用" : code == -29 ? "抵用券不在有效期内" : code == -9 ? "订单已使用该抵用券"
                : code == -31 ? "订单商品金额未满" + r[4] + "元，不能使用该抵用券" : code == -30 ? "验证码已发送至手机" + mask(u.mobile) : "";
        if (code == -30)
        {
            sendCode(u.mobile);
        }
        if (code == 1)
        {
            s.coupon = r[1];
        }
        return vo(CouponSaveResult.class, "resultCode", code, "errorInfo", info);
    }

    public Object deleteCouponFromSessionOrder(Object[] a)
    {
        Session s = session(user(a[0]));
        boolean had = s.coupon != null;
        s.coupon = null;
        return vo(CouponDeleteResult.class, "resultCode", had ? 1 : 0, "errorInfo", had ? "" : "未使用抵用券");
    }

    static String mask(String mobile)
    {
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    void sendCode(String mobile)
    {
        String code = String.format("%06d", random.nextInt(1000000));
        checkCodes.put(mobile, code);
        // The check code is only stored and printed to standard output; no text message reaches
        // the phone, although the -30 answer of saveCouponToSessionOrderV2 tells the user it was
        // sent.
        System.out.println("[Prinevo 替身服务器] 发给 " + mobile + " 的短信验证码：" + code);
    }

    /** (token, mobile) */
    public Object getCouponCheckCode(Object[] a)
    {
        user(a[0]);
        if (!S(a[1]).matches("1\\d{10}"))
        {
            return vo(CouponGetCheckCodeResult.class, "resultCode", -1, "errorInfo", "手机号码格式不对，请检查");
        }
        sendCode(S(a[1]));
        return vo(CouponGetCheckCodeResult.class, "resultCode", 1, "errorInfo", "");
    }

    /** (token, mobile or the bound one masked, code): a right code binds the phone to the user and lets the session order take coupons that need it. */
    public Object verifyCouponCheckCode(Object[] a)
    {
        Account u = user(a[0]);
        String mobile = u.mobile != null && mask(u.mobile).equals(S(a[1])) ? u.mobile : S(a[1]);
        String code = checkCodes.get(mobile);
        if (code == null || !code.equals(S(a[2])))
        {
            return vo(CouponVerifyCheckCodeResult.class, "resultCode", -1, "errorInfo", "验证码错误，请重新输入");
        }
        checkCodes.remove(mobile);
        u.mobile = mobile;
        if (u.session != null)
        {
            u.session.verified = true;
        }
        return vo(CouponVerifyCheckCodeResult.class, "resultCode", 1, "errorInfo", "");
    }

    /** Places the order: takes stock, uses the coupon, empties the cart and ends the session order. -1 empty cart, -2 no receiver, -3 no payment method, -4 short of stock. */
    public Object submitOrderEx(Object[] a)
    {
        Account u = user(a[0]);
        Session s = session(u);
        tidy(u);
        if (u.cart.isEmpty())
        {
            return -1L;
        }
        if (receiver(u, s.receiver) == null)
        {
            return -2L;
        }
        if (payRow(s.pay) == null)
        {
            return -3L;
        }
        for (Item it : u.cart.values())
        {
            if (prods.get(it.pid).stock < it.qty)
            {
                return -4L;
            }
        }
        for (Item it : u.cart.values())
        {
            prods.get(it.pid).stock -= it.qty;
            prods.get(it.pid).sold += it.qty;
        }
        OrderV2 o = place(u, new ArrayList<Item>(u.cart.values()), s, new Date(), "网上支付".equals(payRow(s.pay)[2]) ? UNPAID : PROCESSING);
        if (s.coupon != null)
        {
            usedCoupons.add(s.coupon);
            orderCoupon.put(o.getOrderId(), s.coupon);
        }
        u.cart.clear();
        u.session = null;
        return o.getOrderId();
    }

    /** Records a new order of the user; its one package is a copy of it. */
    OrderV2 place(Account u, List<Item> items, Session s, Date created, String status)
    {
        OrderV2 o = order(nextId++, u, items, s, created, status);
        List<OrderV2> child = new ArrayList<OrderV2>();
        child.add(copy(o));
        set(o, "childOrderList", child);
        u.orders.add(0, o);
        track(o, 1, "提交订单", "您的订单已提交，等待处理", created);
        return o;
    }

    static OrderV2 copy(OrderV2 o)
    {
        OrderV2 c = new OrderV2();
        try
        {
            for (Field f : OrderV2.class.getDeclaredFields())
            {
                if (!Modifier.isStatic(f.getModifiers()))
                {
                    f.setAccessible(true);
                    f.set(c, f.get(o));
                }
            }
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
        return c;
    }

    /** Sets a field on the order and on its package. */
    static void mark(OrderV2 o, String field, Object value)
    {
        set(o, field, value);
        set(o.getChildOrderList().get(0), field, value);
    }

    void track(OrderV2 o, long num, String event, String content, Date when)
    {
        List<OrderStatusTrackVO> list = tracks.get(o.getOrderId());
        if (list == null)
        {
            tracks.put(o.getOrderId(), list = new ArrayList<OrderStatusTrackVO>());
        }
        list.add(vo(OrderStatusTrackVO.class, "id", nextId++, "oprNum", num, "oprCreatetime", when, "oprContent", content,
                "oprEvent", event, "oprRemark", "", "orderId", o.getOrderId(), "orderCode", o.getOrderCode()));
    }

    // ================================================================ orders

    OrderV2 myOrder(Account u, Object id)
    {
        for (OrderV2 o : u.orders)
        {
            if (o.getOrderId().equals(L(id)))
            {
                return o;
            }
        }
        throw new Refuse("订单不存在");
    }

    public Object getOrderDetailByOrderIdEx(Object[] a)
    {
        return myOrder(user(a[0]), a[1]);
    }

    public Object getOrderStatusTrack(Object[] a)
    {
        return page(tracks.get(myOrder(user(a[0]), a[1]).getOrderId()), a[2], a[3]);
    }

    /** (token, type, pageNo, pageSize): type 2 completed, 3 canceled, 4 in progress, else all. */
    public Object getMyOrderListByToken(Object[] a)
    {
        int type = i(a[1]);
        List<OrderV2> list = new ArrayList<OrderV2>();
        for (OrderV2 o : user(a[0]).orders)
        {
            String st = o.getOrderStatusForString();
            if (type == 2 ? DONE.equals(st) : type == 3 ? CANCELED.equals(st) : type != 4 || UNPAID.equals(st) || PROCESSING.equals(st))
            {
                list.add(o);
            }
        }
        return page(list, a[2], a[3]);
    }

    public Object cancelOrder(Object[] a)
    {
        OrderV2 o = myOrder(user(a[0]), a[1]);
        if (!UNPAID.equals(o.getOrderStatusForString()) && !PROCESSING.equals(o.getOrderStatusForString()))
        {
            return 0;
        }
        for (OrderItemVO it : o.getOrderItemList())
        {
            prods.get(it.getProduct().getProductId()).stock += it.getBuyQuantity();
            prods.get(it.getProduct().getProductId()).sold -= it.getBuyQuantity();
        }
        usedCoupons.remove(orderCoupon.remove(o.getOrderId()));
        mark(o, "orderStatusForString", CANCELED);
        track(o, 34, "取消订单", "您的订单已取消", new Date());
        return 1;
    }

    /** Puts the bought (not given) products of the order into the cart again. */
    public Object rebuyOrder(Object[] a)
    {
        Account u = user(a[0]);
        int added = 0;
        for (OrderItemVO it : myOrder(u, a[1]).getOrderItemList())
        {
            if (it.getRuleType() == 0)
            {
                added += add(u, it.getProduct().getProductId(), it.getBuyQuantity(), "").getResultCode();
            }
        }
        return added > 0 ? 1 : 0;
    }

    boolean isBank(Object gateway)
    {
        for (String[] r : rows("bank"))
        {
            if (l(r[1]) == L(gateway))
            {
                return true;
            }
        }
        return false;
    }

    /** (token, orderId, gateway) */
    public Object saveGateWayToOrder(Object[] a)
    {
        OrderV2 o = myOrder(user(a[0]), a[1]);
        String err = !UNPAID.equals(o.getOrderStatusForString()) ? "该订单无需在线支付" : !isBank(a[2]) ? "不支持该支付方式" : null;
        if (err == null)
        {
            mark(o, "gateway", L(a[2]));
        }
        return vo(SaveGateWayToOrderResult.class, "resultCode", err == null ? 1 : 0, "errorInfo", err == null ? "" : err);
    }

    /** (token, orderId, gateway): only group-buy orders (type 2) take it; 1 = saved. */
    public Object saveGateWayToGrouponOrder(Object[] a)
    {
        OrderV2 o = myOrder(user(a[0]), a[1]);
        if (o.getOrderType() != 2 || !UNPAID.equals(o.getOrderStatusForString()) || !isBank(a[2]))
        {
            return 0L;
        }
        mark(o, "gateway", L(a[2]));
        return 1L;
    }

    OrderV2 unpaid(Object[] a)
    {
        OrderV2 o = myOrder(user(a[0]), a[1]);
        if (!UNPAID.equals(o.getOrderStatusForString()))
        {
            throw new Refuse("该订单无需在线支付");
        }
        return o;
    }

    /** (token, orderId as text): the order info a wallet payment is started with. */
    public Object aliPaySignature(Object[] a)
    {
        OrderV2 o = unpaid(a);
        // The sign field is a hex hash code of the order code and amount, not a signature made
        // with a merchant key as Alipay's secure-pay order info requires.
        return "partner=\"prinevo\"&out_trade_no=\"" + o.getOrderCode() + "\"&subject=\"Prinevo订单" + o.getOrderCode()
                + "\"&total_fee=\"" + o.getPaymentAccount() + "\"&sign=\"" + Integer.toHexString((o.getOrderCode() + o.getPaymentAccount()).hashCode()) + "\"";
    }

    /** (token, orderId as text): the order info a bank-card payment is started with. */
    public Object CUPSignature(Object[] a)
    {
        OrderV2 o = unpaid(a);
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"LanchPay.Req\"><merchantId>prinevo</merchantId><merchantOrderId>"
                + o.getOrderCode() + "</merchantOrderId><merchantOrderTime>" + new SimpleDateFormat("yyyyMMddHHmmss").format(o.getOrderCreateTime())
                + "</merchantOrderTime><merchantOrderAmt>" + Math.round(o.getPaymentAccount() * 100) + "</merchantOrderAmt></upomp>";
    }

    /** (Trader, sessionId, bankId, pageNo, pageSize) */
    public Object getBankVOList(Object[] a)
    {
        List<BankVO> list = new ArrayList<BankVO>();
        for (String[] r : rows("bank"))
        {
            list.add(vo(BankVO.class, "bankname", r[2], "gateway", l(r[1])));
        }
        return page(list, a[3], a[4]);
    }

    /** (token, type, pageNo, pageSize): type 1 usable, 2 used, 3 expired. */
    public Object getMyCouponList(Object[] a)
    {
        Account u = user(a[0]);
        List<CouponVO> list = new ArrayList<CouponVO>();
        for (String[] r : coupons.values())
        {
            if (r[2].equals(u.name) && state(r) == i(a[1]))
            {
                list.add(coupon(r, state(r) == 1, false));
            }
        }
        return page(list, a[2], a[3]);
    }

    // ================================================================ group buying

    public Object getGrouponAreaIdByProvinceId(Object[] a)
    {
        for (String[] r : rows("garea"))
        {
            if (ids(r[3]).contains(L(a[1])))
            {
                return l(r[1]);
            }
        }
        return l(rows("garea").get(0)[1]);
    }

    public Object getGrouponCategoryList(Object[] a)
    {
        List<GrouponCategoryVO> list = new ArrayList<GrouponCategoryVO>();
        for (String[] c : rows("gcat"))
        {
            for (String[] g : rows("grp"))
            {
                if (l(g[2]) == L(a[1]) && g[3].equals(c[1]))
                {
                    list.add(vo(GrouponCategoryVO.class, "id", l(c[1]), "name", c[2]));
                    break;
                }
            }
        }
        return list;
    }

    /** (Trader, areaId, categoryId (-1 = all), sortType, status, pageNo, pageSize); sort 1 popular, 2 discount, 3 price, 4 newest; a mall merchant's is on the mall (site 2). */
    public Object getCurrentGrouponList(Object[] a)
    {
        List<String[]> found = new ArrayList<String[]>();
        for (String[] g : rows("grp"))
        {
            if (l(g[2]) == L(a[1]) && (L(a[2]) == null || L(a[2]) <= 0 || l(g[3]) == L(a[2])))
            {
                found.add(g);
            }
        }
        int sort = i(a[3]);
        found.sort(sort == 2 ? Comparator.comparingDouble((String[] g) -> d(g[6])) : sort == 3 ? Comparator.comparingDouble((String[] g) -> d(g[5]))
                : sort == 4 ? Comparator.comparingLong((String[] g) -> -l(g[1])) : Comparator.comparingLong((String[] g) -> -l(g[7])));
        List<GrouponVO> list = new ArrayList<GrouponVO>();
        for (String[] g : found)
        {
            Prod p = prods.get(l(g[4]));
            list.add(vo(GrouponVO.class, "id", l(g[1]), "name", g[8], "middleImageUrl", base + "/pic/g" + g[1] + ".png",
                    "price", d(g[5]), "discount", d(g[6]), "peopleNumber", (int) l(g[7]), "siteType", p.merchant == 1 ? 1 : 2, "productVO", pvo(p)));
        }
        return page(list, a[5], a[6]);
    }
}
