package zirc;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Un autre utilisateur IRC, joue par socket sur le serveur local
 */
public class Peer
{
  /**
   * Shared by the reader thread and expect; every access holds its monitor.
   */
  final List<String> lines = new ArrayList<String>();
  private final PrintWriter out;
  final Socket s;

  public Peer(String nick) throws Exception
  {
    s = new Socket("127.0.0.1", 6667);
    // print does not trigger autoflush, so send flushes itself.
    out = new PrintWriter(s.getOutputStream(), true);
    final BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
    new Thread() { public void run() {
      try {
        String l;
        while ((l = in.readLine()) != null)
        {
          if (l.startsWith("PING"))
            send("PONG" + l.substring(4));
          synchronized (lines) { lines.add(l); lines.notifyAll(); }
        }
      } catch (Exception e) {}
    }}.start();
    send("PASS none");
    send("NICK " + nick);
    send("USER " + nick + " h s :" + nick);
    expect(" 001 ");
  }

  public void send(String line)
  {
    // IRC lines end in CR LF, hence the explicit "\r\n" rather than println, which uses the
    // platform separator.
    out.print(line + "\r\n");
    out.flush();
  }

  /** La premiere ligne recue qui contient ce texte (10 s au plus) */
  public String expect(String part) throws Exception
  {
    long end = System.currentTimeMillis() + 10000;
    synchronized (lines)
    {
      while (System.currentTimeMillis() < end)
      {
        for (String l : lines)
          if (l.contains(part))
          {
            // Each line is returned once; the loop returns at once after remove, so the iterator
            // is not used again.
            lines.remove(l);
            return l;
          }
        // wait releases the lock so the reader can add lines, and wakes at least every 200 ms to
        // recheck the deadline.
        lines.wait(200);
      }
    }
    throw new AssertionError("pas recu: " + part + " dans " + lines);
  }

  public void close() throws Exception
  {
    send("QUIT :fin");
    s.close();
  }
}
