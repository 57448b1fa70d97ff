package callbacks;

/**
 * Implemented by a host activity whose toolbar title fragments set.
 */
public interface TitleHost {

    void setTitle(String title);
}
