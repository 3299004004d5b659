// 代替 Prinevo 商城服务器（stands in for the shop's server）：在 127.0.0.1 上接收 DBHelper 的请求。
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The replacement shop server. DBHelper posts the form fields methodName and methodBody (the
 * XStream XML of the argument array) to {@link #SERVLET}; the answer is the XStream XML of the
 * result, or &lt;error&gt;text&lt;/error&gt; where the shop refuses. Pictures under /pic/ are
 * small generated PNGs; any other address (the app's web pages) gets a small page naming it.
 * Requests are handled one at a time.
 */
public class ShopServer
{
    /** The port of a standalone run. */
    public static final int PORT = 8180;
    static final String SERVLET = "/centralmobile/servlet/CentralMobileFacadeServlet";

    private final HttpServer http;
    private final Shop shop;
    private final XStream xStream = new XStream(new DomDriver());

    private ShopServer(int port) throws IOException
    {
        // 与 DBHelper 相同的安全设置
        XStream.setupDefaultSecurity(xStream);
        xStream.allowTypesByWildcard(new String[] {"com.prinevo.**", "com.mivilor.**"});
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        try
        {
            shop = new Shop(port());
        }
        catch (IOException e)
        {
            http.stop(0);
            throw e;
        }
        http.createContext(SERVLET, this::call);
        http.createContext("/pic/", this::picture);
        http.createContext("/", this::page);
        http.start();
    }

    /** Starts a server on 127.0.0.1 with fresh data; port 0 takes a free port (see {@link #port()}). */
    public static ShopServer start(int port) throws IOException
    {
        return new ShopServer(port);
    }

    public int port()
    {
        return http.getAddress().getPort();
    }

    public void stop()
    {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException
    {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("Prinevo 替身服务器已启动：http://127.0.0.1:" + server.port() + SERVLET);
    }

    private void call(HttpExchange exchange) throws IOException
    {
        String answer;
        try
        {
            Map<String, String> form = new HashMap<String, String>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
            {
                int eq = pair.indexOf('=');
                if (eq > 0)
                {
                    form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            String name = String.valueOf(form.get("methodName"));
            Object[] args = (Object[]) xStream.fromXML(form.get("methodBody"));
            Method method;
            try
            {
                method = Shop.class.getMethod(name, Object[].class);
            }
            catch (NoSuchMethodException e)
            {
                throw new Shop.Refuse("没有这个接口：" + name);
            }
            try
            {
                answer = xStream.toXML(method.invoke(shop, (Object) args));
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
        }
        catch (Shop.Refuse e)
        {
            answer = "<error>" + escape(e.getMessage()) + "</error>";
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            answer = "<error>" + escape("服务器内部错误：" + e) + "</error>";
        }
        send(exchange, "text/xml; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s)
    {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A 160×160 PNG: a light colour chosen by the path, with a white disc. */
    private void picture(HttpExchange exchange) throws IOException
    {
        int colour = exchange.getRequestURI().getPath().hashCode() & 0x7f7f7f | 0x808080;
        BufferedImage image = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 160; y++)
        {
            for (int x = 0; x < 160; x++)
            {
                image.setRGB(x, y, (x - 80) * (x - 80) + (y - 80) * (y - 80) < 1600 ? 0xffffff : colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        send(exchange, "image/png", out.toByteArray());
    }

    /** The app's web pages (WAP payment, help, mall): nothing is paid or shown but the address asked for. */
    private void page(HttpExchange exchange) throws IOException
    {
        send(exchange, "text/html; charset=UTF-8", ("<html><body><h3>Prinevo</h3><p>" + escape(exchange.getRequestURI().toString())
                + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
