package unnamed;

public class TextViewLinkHelper {
}
