package features;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The build's feature switches, read from features.properties on the classpath as
 * "group.id=true". A missing file or key means off.
 */
public final class FeatureFlags {
    public final int group;
    public final Properties flags = new Properties();

    public FeatureFlags(int group) {
        this.group = group;
        try (InputStream in = FeatureFlags.class.getResourceAsStream("/features.properties")) {
            if (in != null) {
                this.flags.load(in);
            }
        } catch (IOException e) {
            // A read error is only printed, and keys that were not read count as off.
            e.printStackTrace();
        }
    }

    public Boolean get(int id) {
        // The key is "group.id", so group 3 with id 7 reads "3.7". Only "true" in any case gives
        // TRUE.
        return Boolean.valueOf(this.flags.getProperty(this.group + "." + id));
    }
}
