package unnamed;

/** One target of a list provider. */
public final class TargetInfo {
    public Object target;
}
