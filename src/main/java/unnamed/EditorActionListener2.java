package unnamed;

public class EditorActionListener2 {
}
