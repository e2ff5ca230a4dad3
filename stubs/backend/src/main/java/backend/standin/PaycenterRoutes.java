// Part of the stand-in backend (stubs/backend): the westudy-paycenter routes and the VIP cards they sell.
package backend.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;

/**
 * VIP purchase: the cards on sale (table vip_cards {id, name, price, originalPrice, content, months, selected},
 * from the catalogue, State#loadCatalogue), the pay methods, Alipay/WeChat orders (table pay_orders) and their status.
 * No payment provider is here: an order stays NOTPAY unless {@link #markPaid} (Java only, no route) settles it,
 * which grants the card's months of VIP.
 */
public final class PaycenterRoutes {
    private static final String P = "westudy-paycenter/";
    static final int NO_SUCH_CARD = 16001;
    static final int NO_SUCH_ORDER = 16002;

    private PaycenterRoutes() {
    }

    public static void register(Router r, State s) {
        r.get("westudy-user/vip/cards/list", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject card : s.table("vip_cards").values()) {
                list.add(card.deepCopy());
            }
            return list;
        });

        // Member events (table vip_events {eventId, eventTitle, eventContent, eventIcon, eventUrl}) and the VIP
        // privileges (table vip_privileges {title, content, imageUrl}), in the order of their keys.
        r.get("westudy-user/vip/event/list", req -> rows(s, "vip_events"));
        r.get("westudy-user/vip/privilege/list", req -> rows(s, "vip_privileges"));

        r.get(P + "pay/manage/android", req -> {
            JsonArray ways = new JsonArray();
            for (String code : new String[] {"ALIPAY", "WECHAT"}) {
                JsonObject w = new JsonObject();
                w.addProperty("code", code);
                ways.add(w);
            }
            return ways;
        });

        r.post(P + "pay/alipay/create-order", req -> {
            JsonObject order = createOrder(s, req, "ALIPAY");
            if (order == null) {
                return Reply.error(NO_SUCH_CARD, "商品不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("outTradeNo", order.get("outTradeNo").getAsString());
            // A real Alipay order string is signed by the merchant server and carries sign and
            // sign_type; this body has neither and a made-up app_id.
            data.addProperty("body", "app_id=standin&biz_content={\"out_trade_no\":\""
                    + order.get("outTradeNo").getAsString() + "\",\"total_amount\":\""
                    + order.get("totalAmount").getAsString() + "\"}&method=alipay.trade.app.pay");
            return data;
        });

        r.post(P + "pay/wechat/create-order", req -> {
            JsonObject order = createOrder(s, req, "WECHAT");
            if (order == null) {
                return Reply.error(NO_SUCH_CARD, "商品不存在");
            }
            String no = order.get("outTradeNo").getAsString();
            JsonObject data = new JsonObject();
            data.addProperty("outTradeNo", no);
            data.addProperty("appid", "standin");
            data.addProperty("partnerid", "standin");
            data.addProperty("prepayid", "wx" + no);
            // The nonce is a counter times a constant, while WeChat Pay expects a random string
            // here.
            data.addProperty("noncestr", Long.toHexString(s.nextId("pay_nonce") * 7919L));
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.addProperty("packages", "Sign=WXPay");
            // WeChat Pay's app payment expects sign to be a signature over the other fields made
            // with the merchant's key; here it is only the hex hash code of the trade number.
            data.addProperty("sign", Integer.toHexString(no.hashCode()));
            return data;
        });

        // Only the order's buyer may ask; each ask is counted on the order (statusQueries).
        r.get(P + "order/status", req -> {
            synchronized (s) {
                JsonObject order = order(s, req.query("outTradeNo"));
                if (order == null || order.get("userId").getAsLong() != req.userId()) {
                    return Reply.error(NO_SUCH_ORDER, "订单不存在");
                }
                order.addProperty("statusQueries", order.get("statusQueries").getAsInt() + 1);
                JsonObject data = order.deepCopy();
                data.remove("statusQueries");
                data.remove("totalAmount");
                return data;
            }
        });
    }

    private static JsonObject createOrder(State s, Req req, String payType) {
        String goods = req.str("goodsNumber");
        JsonObject card = goods == null || !goods.matches("-?\\d+") ? null : s.table("vip_cards").get(Long.parseLong(goods));
        if (card == null) {
            return null;
        }
        long id = s.nextId("pay_orders");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("outTradeNo", "WS" + LocalDate.now().toString().replace("-", "") + String.format("%06d", id));
        o.addProperty("userId", req.userId());
        o.addProperty("goodsNumber", card.get("id").getAsInt());
        o.addProperty("subject", card.get("name").getAsString());
        o.addProperty("body", card.get("name").getAsString());
        o.addProperty("totalAmount", card.get("price").getAsString());
        o.addProperty("payType", payType);
        o.addProperty("orderStatus", "NOTPAY");
        o.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        o.addProperty("send", 0);
        o.addProperty("statusQueries", 0);
        s.table("pay_orders").put(id, o);
        return o;
    }

    private static JsonArray rows(State s, String table) {
        JsonArray list = new JsonArray();
        for (JsonObject row : s.table(table).values()) {
            list.add(row.deepCopy());
        }
        return list;
    }

    private static JsonObject order(State s, String outTradeNo) {
        for (JsonObject o : s.table("pay_orders").values()) {
            if (o.get("outTradeNo").getAsString().equals(outTradeNo)) {
                return o;
            }
        }
        return null;
    }

    /** The user's orders, oldest first (copies). */
    public static java.util.List<JsonObject> orders(State s, long userId) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject o : s.table("pay_orders").values()) {
            if (o.get("userId").getAsLong() == userId) {
                out.add(o.deepCopy());
            }
        }
        return out;
    }

    /**
     * What the payment provider's notice would do: settles an unpaid order and grants its card's months of VIP.
     * Only for tests (the app has no way to call it). Returns false for an unknown or already paid order.
     */
    public static boolean markPaid(State s, String outTradeNo) {
        synchronized (s) {
            JsonObject order = order(s, outTradeNo);
            if (order == null || !"NOTPAY".equals(order.get("orderStatus").getAsString())) {
                return false;
            }
            order.addProperty("orderStatus", "PAY_SUCCESS");
            order.addProperty("paymentTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            order.addProperty("send", 1);
            JsonObject card = s.table("vip_cards").get(order.get("goodsNumber").getAsLong());
            grantVip(s, order.get("userId").getAsLong(), Period.ofMonths(card.get("months").getAsInt()));
            return true;
        }
    }

    /** Adds VIP time after the current expiry (or from today); expiry "yyyy-MM-dd". */
    static void grantVip(State s, long userId, Period time) {
        synchronized (s) {
            State.User u = s.user(userId);
            LocalDate from = LocalDate.now();
            if (u.vipStatus == 1 && u.vipExpireDate != null && !u.vipExpireDate.isEmpty()) {
                LocalDate current = LocalDate.parse(u.vipExpireDate.substring(0, 10));
                if (current.isAfter(from)) {
                    from = current;
                }
            }
            u.vipStatus = 1;
            u.vipExpireDate = from.plus(time).toString();
        }
    }
}
