package listener;

/**
 * The refresh part that {@link CompositeListener} joins with {@link OnSelectListener} and
 * {@link BoundsListener}. No caller invokes a member of its own, so it declares none.
 */
public interface RefreshListener {
}
