package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The storages of the device as StorageInfoProvider finds them: the internal ones (names), the
 * external ones (values), the primary storage's path (label) and whether it is mounted (enabled).
 */
public class TestConfig {
    public boolean enabled;
    public String label;
    public List<String> names = new ArrayList<String>();
    public List<String> values = new ArrayList<String>();

    public TestConfig() {
    }
}
