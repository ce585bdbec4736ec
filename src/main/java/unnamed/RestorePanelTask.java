package unnamed;

public class RestorePanelTask {
}
