import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the mall's back-end server (setting 1, http://www.mallapp.example/mobile/index.php),
 * answering the requests the MIDlet sends with the replies MallCanvas.handleResponse reads,
 * on a loopback port, from its data file, mallserver.txt.
 * Run: java MallServer [port [data file]]; the emulator reaches it through -Dhttp.proxyHost/-Dhttp.proxyPort.
 */
public class MallServer
{
	private static final String FIELD = ":-:";
	private final List<String[]> data = new ArrayList<String[]>();
	private final Set<String> redeemed = new HashSet<String>();
	private final Set<String> pushedTo = new HashSet<String>();
	/** Every feedback received, as title|description. */
	public final List<String> feedback = new ArrayList<String>();
	/** Every request received, as its fields joined by :-:. */
	public final List<String> requests = new ArrayList<String>();
	private final HttpServer server;

	public MallServer(int port, String dataFile) throws IOException
	{
		for(String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8))
		{
			if(!line.trim().isEmpty() && !line.startsWith("#")) data.add(line.split(FIELD, -1));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/mobile/index.php", this::handle);
		server.start();
	}

	public int port()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for(int b; (b = in.read()) != -1;) body.write(b);
		String request = new String(body.toByteArray(), StandardCharsets.UTF_8);
		if(request.startsWith("data=")) request = request.substring(5);
		byte[] reply = reply(request).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	synchronized String reply(String request)
	{
		System.out.println("MALL SERVER GOT: " + request);
		requests.add(request);
		String[] f = request.split(FIELD, -1);
		String kind = f[0];
		StringBuilder reply = new StringBuilder();
		if(kind.equals("EU") || kind.equals("P2U") || kind.equals("E2C"))
		{
			String record = kind.equals("EU") ? "EVENT" : kind.equals("P2U") ? "PROMO" : "COUPON";
			int fields = kind.equals("EU") ? 5 : 4;
			for(String[] row : rows(record)) add(reply, kind + FIELD + join(row, 1, fields));
		}else if((kind.equals("PDU") || kind.equals("EDC")) && f.length == 6)
		{
			String[] row = find(kind.equals("PDU") ? "PROMO" : "COUPON", f[4], f[5]);
			if(row == null) add(reply, "Error" + FIELD + "No such item.");
			else add(reply, kind + FIELD + row[1] + FIELD + join(row, 4, row.length));
		}else if(kind.equals("ERC") && f.length == 6)
		{
			if(find("COUPON", f[4], f[5]) == null) add(reply, "ERC" + FIELD + "0" + FIELD + "No such coupon.");
			else if(!redeemed.add(f[2] + FIELD + f[4] + FIELD + f[5])) add(reply, "ERC" + FIELD + "0" + FIELD + "You have redeemed this coupon before.");
			else add(reply, "ERC" + FIELD + "1");
		}else if(kind.equals("UM") && f.length == 5)
		{
			String[] version = rows("VERSION").get(0);
			if(older(f[4], version[1])) add(reply, "UM" + FIELD + "1" + FIELD + version[2]);
			else add(reply, "NU" + FIELD + "You have the newest version, " + f[4] + ".");
		}else if(kind.equals("FB") && f.length == 5)
		{
			System.out.println("FEEDBACK from " + f[2] + ": " + f[4]);
			feedback.add(f[4]);
			add(reply, "FB");
		}else
		{
			add(reply, "Error" + FIELD + "Unknown request.");
		}
		if(f.length > 2 && pushedTo.add(f[2]))
		{
			for(String[] row : data)
			{
				if(row[0].equals("PM") || row[0].equals("SU")) add(reply, join(row, 0, row.length));
			}
		}
		return reply.toString();
	}

	private List<String[]> rows(String record)
	{
		List<String[]> rows = new ArrayList<String[]>();
		for(String[] row : data)
		{
			if(row[0].equals(record)) rows.add(row);
		}
		return rows;
	}

	private String[] find(String record, String a, String b)
	{
		for(String[] row : rows(record))
		{
			if(row[2].equals(a) && row[3].equals(b)) return row;
		}
		return null;
	}

	private static void add(StringBuilder reply, String message)
	{
		if(reply.length() > 0) reply.append(":--:");
		reply.append(message);
	}

	private static String join(String[] row, int from, int to)
	{
		StringBuilder joined = new StringBuilder(row[from]);
		for(int i = from + 1; i < to; i++) joined.append(FIELD).append(row[i]);
		return joined.toString();
	}

	/** Whether dotted version a comes before b. */
	static boolean older(String a, String b)
	{
		String[] x = a.split("\\."), y = b.split("\\.");
		for(int i = 0; i < Math.max(x.length, y.length); i++)
		{
			int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if(p != q) return p < q;
		}
		return false;
	}

	public static void main(String[] args) throws IOException
	{
		MallServer server = new MallServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
				args.length > 1 ? args[1] : "stubs/mallserver.txt");
		System.out.println("Mall server on 127.0.0.1:" + server.port());
	}
}
