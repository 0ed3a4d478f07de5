/*
 * Mutable holder of an order's id, item and price: each getter returns what its setter last
 * stored, or 0, null and 0.0 before any set.
 */
package example;

/**
 * An order as a JavaBean: the class the example graph's bean components read and write.
 */
public class Order {

	private int orderId;
	private String item;
	private double price;

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
