package unnamed;

public class ChoiceMenu {
}
