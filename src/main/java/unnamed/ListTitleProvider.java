package unnamed;

/** A member list's sort orders, chosen from its menu. */
public interface ListTitleProvider {
    void sortByRole();

    void sortByLevel();
}
