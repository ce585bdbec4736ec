package unnamed;

public class ToolBarListener4 {
}
