/*
 * Stand-in for the remote attachment store server (the REST service behind
 * "/attachments/v1/api" that 006's AttachmentServiceImpl talks to). It keeps the files for real in
 * a directory, one sub-directory per vehicle (VIN), and listens on 127.0.0.1 only. The service
 * finds it through its settings: the network configuration of the attachment-service application
 * id gives http://127.0.0.1:<port>, the setting service.attachmentservice.base the path.
 *
 * API (<base>/<VIN>/...):  PUT <path> stores the body (200); GET <path> returns it (200/404);
 * DELETE <path> deletes a file, a directory tree, or the files matching a '*' template in the last
 * segment (200/404); POST copy/<path> and rename/<path> with {"newName": ...} (200/404);
 * GET exists/<path> (204/404); GET list/<dir>[template]?after=&before= (JSON array of names).
 *
 * Start: java attachmentstore.AttachmentStoreServer <port> <directory> [base]
 */
package attachmentstore;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

public final class AttachmentStoreServer
{
   public static final String DEFAULT_BASE = "/attachments/v1/api";

   private final HttpServer server;

   private final Path root;

   private final String base;

   private final Map<String, AtomicInteger> requestCounts = new ConcurrentHashMap<>();

   private AttachmentStoreServer(int aPort, Path aRoot, String aBase) throws IOException
   {
      root = aRoot.toAbsolutePath().normalize();
      base = aBase.endsWith("/") ? aBase : aBase + "/";
      Files.createDirectories(root);
      server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), aPort), 0);
      server.createContext(base, this::handle);
   }

   /** Starts a server on 127.0.0.1; port 0 takes a free port. */
   public static AttachmentStoreServer start(int aPort, File aDirectory, String aBase) throws IOException
   {
      AttachmentStoreServer s = new AttachmentStoreServer(aPort, aDirectory.toPath(), aBase);
      s.server.start();
      return s;
   }

   public static void main(String[] args) throws IOException
   {
      int port = Integer.parseInt(args[0]);
      AttachmentStoreServer s = start(port, new File(args[1]), args.length > 2 ? args[2] : DEFAULT_BASE);
      System.out.println("Attachment store on http://127.0.0.1:" + s.getPort() + s.base + " -> " + s.root);
   }

   public int getPort()
   {
      return server.getAddress().getPort();
   }

   /** How many requests came for a path below the base, e.g. "/VIN_UNKNOWN/docs/a.txt". */
   public int getRequestCount(String aPath)
   {
      AtomicInteger count = requestCounts.get(aPath);
      return count == null ? 0 : count.get();
   }

   public void stop()
   {
      server.stop(0);
   }

   private void handle(HttpExchange ex) throws IOException
   {
      try
      {
         URI uri = ex.getRequestURI();
         String rest = URLDecoder.decode(uri.getRawPath().substring(base.length()), StandardCharsets.UTF_8);
         requestCounts.computeIfAbsent("/" + rest, k -> new AtomicInteger()).incrementAndGet();
         int slash = rest.indexOf('/');
         if (slash < 1)
         {
            send(ex, 400, null);
            return;
         }
         Path vinDir = resolve(root, rest.substring(0, slash));
         String path = rest.substring(slash + 1);
         String method = ex.getRequestMethod();
         if ("POST".equals(method) && (path.startsWith("copy/") || path.startsWith("rename/")))
         {
            boolean copy = path.startsWith("copy/");
            Path source = resolve(vinDir, path.substring(path.indexOf('/') + 1));
            String newName = new Gson().fromJson(readBody(ex), JsonObject.class).get("newName").getAsString();
            if (!Files.isRegularFile(source))
            {
               send(ex, 404, null);
               return;
            }
            Path target = copy ? resolve(vinDir, newName) : resolve(source.getParent(), newName);
            Files.createDirectories(target.getParent());
            if (copy)
            {
               Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
            }
            else
            {
               Files.move(source, target, StandardCopyOption.REPLACE_EXISTING);
            }
            send(ex, 200, null);
         }
         else if ("GET".equals(method) && path.startsWith("exists/"))
         {
            send(ex, Files.exists(resolve(vinDir, path.substring(7))) ? 204 : 404, null);
         }
         else if ("GET".equals(method) && path.startsWith("list/"))
         {
            list(ex, vinDir, path.substring(5), uri.getRawQuery());
         }
         else if ("PUT".equals(method))
         {
            Path target = resolve(vinDir, path);
            Files.createDirectories(target.getParent());
            try (InputStream in = ex.getRequestBody())
            {
               Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            }
            send(ex, 200, null);
         }
         else if ("GET".equals(method))
         {
            Path source = resolve(vinDir, path);
            send(ex, Files.isRegularFile(source) ? 200 : 404, Files.isRegularFile(source) ? Files.readAllBytes(source) : null);
         }
         else if ("DELETE".equals(method))
         {
            send(ex, delete(vinDir, path) ? 200 : 404, null);
         }
         else
         {
            send(ex, 405, null);
         }
      }
      catch (IllegalArgumentException e)
      {
         send(ex, 400, null);
      }
   }

   private void list(HttpExchange ex, Path vinDir, String aPath, String aQuery) throws IOException
   {
      long after = -1;
      long before = -1;
      if (aQuery != null)
      {
         for (String p : aQuery.split("&"))
         {
            String[] kv = p.split("=", 2);
            if (kv.length == 2 && "after".equals(kv[0]))
            {
               after = Long.parseLong(kv[1]);
            }
            else if (kv.length == 2 && "before".equals(kv[0]))
            {
               before = Long.parseLong(kv[1]);
            }
         }
      }
      int cut = aPath.lastIndexOf('/') + 1;
      String template = aPath.substring(cut);
      Path dir = resolve(vinDir, aPath.substring(0, cut));
      List<String> names = new ArrayList<>();
      if (Files.isDirectory(dir))
      {
         try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, template.isEmpty() ? "*" : template))
         {
            for (Path p : ds)
            {
               long modified = Files.getLastModifiedTime(p).toMillis();
               if (Files.isRegularFile(p) && (after < 0 || modified > after) && (before < 0 || modified < before))
               {
                  names.add(p.getFileName().toString());
               }
            }
         }
      }
      names.sort(null);
      send(ex, 200, new Gson().toJson(names).getBytes(StandardCharsets.UTF_8));
   }

   private boolean delete(Path vinDir, String aPath) throws IOException
   {
      int cut = aPath.lastIndexOf('/') + 1;
      String last = aPath.substring(cut);
      if (last.contains("*"))
      {
         Path dir = resolve(vinDir, aPath.substring(0, cut));
         PathMatcher m = FileSystems.getDefault().getPathMatcher("glob:" + last);
         boolean any = false;
         if (Files.isDirectory(dir))
         {
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir))
            {
               for (Path p : ds)
               {
                  if (Files.isRegularFile(p) && m.matches(p.getFileName()))
                  {
                     Files.delete(p);
                     any = true;
                  }
               }
            }
         }
         return any;
      }
      Path target = resolve(vinDir, aPath);
      if (!Files.exists(target) || target.equals(vinDir))
      {
         return false;
      }
      try (Stream<Path> s = Files.walk(target))
      {
         for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator)
         {
            Files.delete(p);
         }
      }
      return true;
   }

   /** Resolves a relative path below aDir; a path leaving the store's directory is refused. */
   private Path resolve(Path aDir, String aRelative)
   {
      Path p = aDir.resolve(aRelative).normalize();
      if (!p.startsWith(root) || p.equals(root))
      {
         throw new IllegalArgumentException(aRelative);
      }
      return p;
   }

   private static String readBody(HttpExchange ex) throws IOException
   {
      try (InputStream in = ex.getRequestBody())
      {
         return new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
   }

   private static void send(HttpExchange ex, int aStatus, byte[] aBody) throws IOException
   {
      if (aBody == null || aStatus == 204)
      {
         ex.sendResponseHeaders(aStatus, -1);
      }
      else
      {
         ex.sendResponseHeaders(aStatus, aBody.length);
         try (OutputStream out = ex.getResponseBody())
         {
            out.write(aBody);
         }
      }
      ex.close();
   }
}
