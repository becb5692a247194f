package com.obtenex.patient.view;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {
	
	/**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * Gets a wheel item by index.
     * @param index the item index
     * @return the wheel item text or null
     */
    public String getItem(int index);

	/**
	 * Maximum item text length, as reported by the implementation.
	 */
	public int getMaximumLength();
    
    
}
