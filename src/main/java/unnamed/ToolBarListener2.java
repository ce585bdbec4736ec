package unnamed;

public class ToolBarListener2 {
}
