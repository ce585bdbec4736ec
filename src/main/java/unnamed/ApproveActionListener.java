package unnamed;

/**
 * What an approval row's buttons do to the request at a position.
 */
public interface ApproveActionListener {
    void agree(int position);

    void reject(int position);
}
