package unnamed;

public class ToolBarActionListener {
}
