package unnamed;

public class RoleUtils {
}
