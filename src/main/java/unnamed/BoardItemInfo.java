package unnamed;

public class BoardItemInfo {
}
