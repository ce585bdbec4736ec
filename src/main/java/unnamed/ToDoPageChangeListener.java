package unnamed;

public class ToDoPageChangeListener {
}
