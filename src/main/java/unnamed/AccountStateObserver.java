package unnamed;

public interface AccountStateObserver {
}
