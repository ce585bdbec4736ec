package unnamed;

public interface DateSelectDialog {
}
