// Rewrites support-library AARs to androidx: each argument a.aar is written to target/jet/a.aar.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.*;
import java.io.File;
import java.util.*;

class Jetify {
  public static void main(String[] a) {
    Set<FileMapping> m = new HashSet<>();
    for (String f : a) m.add(new FileMapping(new File(f), new File("jet", new File(f).getName())));
    Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null).transform(m, true);
  }
}
