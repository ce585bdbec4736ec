package unnamed;

public class ArmyGroupAdapter {
}
