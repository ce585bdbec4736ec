package unnamed;

public interface DialogShowListener {
}
