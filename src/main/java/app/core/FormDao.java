package app.core;

/**
 * DAO of the chat SDK's offline form table (DbForm).
 */
public interface FormDao {
}
