package unnamed;

public class GroupListRequestListener {
}
