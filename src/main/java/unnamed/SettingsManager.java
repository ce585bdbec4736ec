package unnamed;

public class SettingsManager {
}
