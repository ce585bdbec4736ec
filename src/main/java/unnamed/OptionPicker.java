package unnamed;

public interface OptionPicker {
}
