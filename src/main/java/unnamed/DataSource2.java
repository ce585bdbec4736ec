package unnamed;

public class DataSource2 {
}
