package unnamed;

public class BaseDatePickDialog {
}
