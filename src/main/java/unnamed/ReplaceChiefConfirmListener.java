package unnamed;

public class ReplaceChiefConfirmListener {
}
