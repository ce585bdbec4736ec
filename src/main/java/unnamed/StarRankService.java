/*
 * Abstract entry point for the flower network requests, each reporting through a RequestCallback.
 * getInstance creates a FlowerServiceImpl on first use and returns the stored instance once it is
 * set.
 */
package unnamed;

public abstract class StarRankService {
    private static StarRankService instance;

    public abstract void buyFlower(int count, LoadRequest.RequestCallback requestCallback);

    public abstract void handselFlower(long ucid, int count, int needBuyFlower, LoadRequest.RequestCallback requestCallback);

    public abstract void getUserFlowerInfo(long ucid, LoadRequest.RequestCallback requestCallback);

    public static StarRankService getInstance() {
        if (instance == null) {
            synchronized (StarRankService.class) {
                instance = new FlowerServiceImpl();
            }
        }
        return instance;
    }
}
