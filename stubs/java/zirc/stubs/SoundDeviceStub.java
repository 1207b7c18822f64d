/*
 * The mixer and its lines are dynamic proxies that dispatch on the method name, in MixerHandler
 * and LineHandler. Each line works out its frame position from System.nanoTime since its last
 * start or stop.
 */
package zirc.stubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.BooleanControl;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Stand-in sound device for machines with no sound card (run and test class path only): one Java
 * Sound mixer whose output lines consume PCM at real-time speed and whose input lines give silence
 * at real-time speed. Nothing is heard or recorded.
 */
public class SoundDeviceStub extends MixerProvider
{
  static final Mixer.Info INFO = new Mixer.Info("zIrc stand-in", "zIrc", "stand-in sound device", "1") {};
  static final Mixer MIXER = (Mixer) proxy(Mixer.class, new MixerHandler());

  public Mixer.Info[] getMixerInfo() { return new Mixer.Info[] { INFO }; }

  public Mixer getMixer(Mixer.Info info)
  {
    if (info == null || info.equals(INFO)) return MIXER;
    throw new IllegalArgumentException("unknown mixer");
  }

  static Object proxy(Class<?> type, InvocationHandler h)
  {
    return Proxy.newProxyInstance(SoundDeviceStub.class.getClassLoader(), new Class<?>[] { type }, h);
  }

  static boolean supported(Line.Info info)
  {
    Class<?> c = info.getLineClass();
    if (c != SourceDataLine.class && c != TargetDataLine.class) return false;
    if (!(info instanceof DataLine.Info)) return true;
    for (AudioFormat f : ((DataLine.Info) info).getFormats())
      if (!f.getEncoding().equals(AudioFormat.Encoding.PCM_SIGNED) && !f.getEncoding().equals(AudioFormat.Encoding.PCM_UNSIGNED)) return false;
    return true;
  }

  static Object common(Object self, Method m, Object[] a)
  {
    switch (m.getName())
    {
      case "equals": return self == a[0];
      case "hashCode": return System.identityHashCode(self);
      case "toString": return "zIrc stand-in " + m.getDeclaringClass().getSimpleName();
      default: return null;
    }
  }

  static class MixerHandler implements InvocationHandler
  {
    public Object invoke(Object self, Method m, Object[] a)
    {
      switch (m.getName())
      {
        case "getMixerInfo": return INFO;
        case "getLineInfo": return new Line.Info(Mixer.class);
        case "getSourceLineInfo": case "getTargetLineInfo":
          if (a == null) return new Line.Info[] { new DataLine.Info(m.getName().startsWith("getSource") ? SourceDataLine.class : TargetDataLine.class, null) };
          return supported((Line.Info) a[0]) ? new Line.Info[] { (Line.Info) a[0] } : new Line.Info[0];
        case "isLineSupported": return supported((Line.Info) a[0]);
        case "getMaxLines": return -1;
        case "getLine":
          if (!supported((Line.Info) a[0])) throw new IllegalArgumentException("unsupported line");
          return proxy(((Line.Info) a[0]).getLineClass(), new LineHandler((Line.Info) a[0]));
        // Lines handed out by getLine are not tracked, so these stay empty even while lines are
        // open, unlike a real Java Sound mixer, which lists its open lines.
        case "getSourceLines": case "getTargetLines": return new Line[0];
        // Mixer open() falls through to common and does nothing, so isOpen stays false, unlike a
        // real mixer, which reports true after open.
        case "isSynchronizationSupported": case "isOpen": case "isControlSupported": return false;
        case "getControls": return new Control[0];
        case "getControl": throw new IllegalArgumentException("no control");
        default: return common(self, m, a);
      }
    }
  }

  /** One output or input line; frames pass at the format's rate while it runs */
  static class LineHandler implements InvocationHandler
  {
    final Line.Info info;
    final boolean output;
    AudioFormat format;
    int bufferSize;
    boolean open, running;
    long written, base, since;
    final FloatControl gain = new FloatControl(FloatControl.Type.MASTER_GAIN, -80f, 24f, 0.1f, 0, 0f, "dB") {};
    final BooleanControl mute = new BooleanControl(BooleanControl.Type.MUTE, false) {};

    LineHandler(Line.Info _info)
    {
      info = _info;
      output = info.getLineClass() == SourceDataLine.class;
    }

    /** Frames played (or recorded) since the line was opened */
    synchronized long position()
    {
      long p = base + (running ? (long) ((System.nanoTime() - since) / 1e9 * format.getFrameRate()) : 0);
      if (output && p > written) { base = p = written; since = System.nanoTime(); }
      return p;
    }

    synchronized void setRunning(boolean r)
    {
      base = position();
      since = System.nanoTime();
      running = r;
    }

    public Object invoke(Object self, Method m, Object[] a) throws Exception
    {
      int frame = format == null ? 1 : Math.max(1, format.getFrameSize());
      switch (m.getName())
      {
        case "open":
          format = a != null && a.length > 0 ? (AudioFormat) a[0] : ((DataLine.Info) info).getFormats()[0];
          frame = Math.max(1, format.getFrameSize());
          bufferSize = a != null && a.length > 1 && (Integer) a[1] > 0 ? (Integer) a[1] : (int) format.getFrameRate() / 2 * frame;
          open = true;
          written = base = 0;
          return null;
        case "close": open = false; running = false; return null;
        case "start": setRunning(true); return null;
        case "stop": setRunning(false); return null;
        case "isOpen": return open;
        case "isRunning": case "isActive": return running;
        case "getFormat": return format;
        case "getBufferSize": return bufferSize;
        case "getLineInfo": return info;
        case "getLevel": return -1f;
        case "getFramePosition": return (int) position();
        case "getLongFramePosition": return position();
        case "getMicrosecondPosition": return (long) (position() * 1e6 / format.getFrameRate());
        case "available": return output ? Math.max(0, bufferSize - (int) (written - position()) * frame) : bufferSize;
        case "flush": if (output) written = position(); return null;
        case "drain": while (running && position() < written) Thread.sleep(5); return null;
        case "write":
          int len = (Integer) a[2] / frame * frame;
          written += len / frame;
          while (running && (written - position()) * frame > bufferSize) Thread.sleep(5);
          return len;
        case "read":
          int n = (Integer) a[2] / frame * frame;
          java.util.Arrays.fill((byte[]) a[0], (Integer) a[1], (Integer) a[1] + n, (byte) 0);
          long end = position() + n / frame;
          while (running && position() < end) Thread.sleep(5);
          return n;
        case "getControls": return new Control[] { gain, mute };
        case "isControlSupported": return a[0] == FloatControl.Type.MASTER_GAIN || a[0] == BooleanControl.Type.MUTE;
        case "getControl":
          if (a[0] == FloatControl.Type.MASTER_GAIN) return gain;
          if (a[0] == BooleanControl.Type.MUTE) return mute;
          throw new IllegalArgumentException("no control " + a[0]);
        // Listeners are dropped, so OPEN, START, STOP and CLOSE line events are never sent, unlike
        // real Java Sound lines, which send them to registered listeners.
        case "addLineListener": case "removeLineListener": return null;
        default: return common(self, m, a);
      }
    }
  }
}
