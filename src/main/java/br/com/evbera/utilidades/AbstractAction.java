package br.com.evbera.utilidades;

/**
 * Base for actions that only need to carry a drawable resource id.
 */
public abstract class AbstractAction implements Action {

	private final int mDrawable;
	

	/**
	 * Constructor
	 * 
	 * @param drawable
	 *            Resource identifier of drawable
	 */
	public AbstractAction(int drawable) {
		mDrawable = drawable;

	}

	/**
	 * Constructor
	 */
	public AbstractAction() {
		// Without a drawable the id is 0, which Android never assigns to a resource.
		mDrawable = 0;
		
	}

	/**
	 * Retrieve resource id of drawable
	 */
	@Override
	public int getDrawable() {
		return mDrawable;
	}

}
