package unnamed;

public class SearchResultOptionClick {
}
