package unnamed;

public interface ReloadAware {
}
