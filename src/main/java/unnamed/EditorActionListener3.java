package unnamed;

public class EditorActionListener3 {
}
