package unnamed;

public class LocationLevel {
}
