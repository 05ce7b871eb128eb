/*
 * Groups order-fulfilment work behind one object: listing upcoming, overdue, delivered and
 * cancelled pickups and deliveries, with and without a search keyword, and changing an order's
 * delivery, pickup, cancel or back-order status. Three DAOs are fetched from the context at
 * construction. Listing, counting, cancel and back-order calls go to SalesDAO, delivered and
 * undelivered to DeliveryDAO, and picked and unpicked to PickupDAO. Each method returns the DAO's
 * result unchanged, and only getDeliveryCancel reorders its arguments.
 */
package com.welmevia.android.pos.database.business;

import android.content.Context;

import com.welmevia.android.pos.database.dao.sales.DeliveryDAO;
import com.welmevia.android.pos.database.dao.sales.PickupDAO;
import com.welmevia.android.pos.database.dao.sales.SalesDAO;
import com.welmevia.android.pos.database.model.SaleDeliveryAndPickUp;
import com.welmevia.android.pos.database.model.SalesHistory;

import java.util.List;

public class SalesOrderManager {

    private Context context;
    private PickupDAO pickupDAO;
    private DeliveryDAO deliveryDAO;
    private SalesDAO salesDAO;

    /**
     * All three DAO references are set here from their factory methods; no other method assigns
     * them.
     */
    public SalesOrderManager(Context context) {
        this.context = context;
        pickupDAO = PickupDAO.getPickupDaoInstance(context);
        deliveryDAO = DeliveryDAO.getDeliveryDaoInstance(context);
        salesDAO = SalesDAO.getSalesDaoInstance(context);
    }

    public List<SaleDeliveryAndPickUp> getUpcomingPickupAndDelivery(String fromDate, String toDate, int limit, int startPage) {
        return salesDAO.getUpcomingPickupAndDelivery(fromDate, toDate,limit,startPage);
    }

    public List<SaleDeliveryAndPickUp> getUpcomingPickupAndDeliveryOnSearch(String fromDate,String toDate,int limit, int startPage, String keyword) {
        return salesDAO.getUpcomingPickupAndDeliveryOnSearch(fromDate,toDate,limit,startPage,keyword);
    }

    public List<SaleDeliveryAndPickUp> getOverduePickupAndDelivery(String fromDate,String toDate,int limit, int startPage) {
        return salesDAO.getOverduePickupAndDelivery(fromDate,toDate,limit,startPage);
    }

    public List<SaleDeliveryAndPickUp> getOverduePickupAndDeliveryOnSearch(String fromDate,String toDate, int limit, int startPage, String keyword) {
        return salesDAO.getOverduePickupAndDeliveryOnSearch(fromDate,toDate,limit,startPage,keyword);
    }

    public List<SaleDeliveryAndPickUp> getDeliveredPickupAndDelivery(String fromDate,String toDate, int limit, int fromPage) {
        return salesDAO.getDeliveredPickupAndDelivery(fromDate,toDate,limit,fromPage);
    }

    public List<SaleDeliveryAndPickUp> getDeliveredPickupAndDeliveryOnSearch(String startDate, String endDate,int limit, int startPage, String keyword) {
        return salesDAO.getDeliveredPickupAndDeliveryOnSearch(startDate, endDate, limit, startPage, keyword);
    }

    /**
     * The DAO takes the paging arguments before the dates, so this wrapper moves limit and
     * startPage ahead of start and end; the search variant below already takes them in the DAO's
     * order.
     */
    public List<SalesHistory> getDeliveryCancel(String start, String end, int limit, int startPage){
        return salesDAO.getDeliveryCancels(limit, startPage, start, end);
    }

    public List<SalesHistory> getDeliveryCancelsOnSearch(int limit, int startPage, String start, String end, String keyword){
        return salesDAO.getDeliveryCancelsOnSearch(limit, startPage, start, end, keyword);
    }

    /**
     * Delivery and pickup status changes go to separate DAOs, each returning that DAO's boolean
     * result.
     */
    public boolean makeOrderUnDelivered(Long id) {
        return deliveryDAO.makeOrderUnDelivered(id);
    }

    public boolean makeOrderDelivered(Long id) {
        return deliveryDAO.makeOrderDelivered(id);
    }

    /**
     * The reason text is forwarded as given together with the order id, for both cancel and
     * back-order.
     */
    public boolean cancelOrder(Long id,String returnReason){
        return salesDAO.cancelOrder(id,returnReason);
    }

    public boolean putBackOrder(Long id,String backOrderReason){
        return salesDAO.putBackOrder(id,backOrderReason);
    }

    public boolean makeOrderPicked(Long id) {
        return pickupDAO.makeOrderPicked(id);
    }

    public boolean makeOrderUnPicked(Long id) {
        return pickupDAO.makeOrderUnPicked(id);
    }

    /**
     * Takes no date range, unlike the overdue list methods above.
     */
    public int getOverdueDeliveryCount() {
        return salesDAO.getOverdueDeliveryCount();
    }
}
