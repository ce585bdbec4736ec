package unnamed;

public interface LoadRequest {
}
