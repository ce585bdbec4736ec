package unnamed;

public class UserFlowerInfoCreator {
}
