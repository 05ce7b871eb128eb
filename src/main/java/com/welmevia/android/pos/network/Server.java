/*
 * Runs a small HTTP server inside the app, on port 8668, through which other devices register,
 * sign users in and out, and read or write sales, holds, stock, customers and settings held on
 * this device. One shared Server owns an AsyncHttpServer for routing and the AsyncServer reactor
 * it listens on. startServer registers every route and only then calls listen; stopServer shuts
 * both down. Apart from the root check and /connect, each route reads a device serial, asks
 * AuthorizationManager.generateResponseCode for a status, turns 404 into 423 when the device limit
 * is reached, and does its database work and sends a body only when the status is 200. Only
 * /connect stores new devices.
 */
package com.welmevia.android.pos.network;

import android.content.Context;
import android.content.Intent;

import com.welmevia.android.pos.database.business.AccessLogManager;
import com.welmevia.android.pos.database.business.AuthorizationManager;
import com.welmevia.android.pos.database.business.CustomerManager;
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.dao.ApiDAO;
import com.welmevia.android.pos.database.model.AccessLog;
import com.welmevia.android.pos.database.model.Device;
import com.welmevia.android.pos.database.model.SalesHeader;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.InsertedBooleanHolder;
import com.welmevia.android.pos.util.POSUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.http.Headers;
import com.koushikdutta.async.http.body.JSONObjectBody;
import com.koushikdutta.async.http.body.UrlEncodedFormBody;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

public class Server {
    /**
     * Built eagerly when the class loads, so getInstance never returns null and every caller gets
     * the same server and reactor pair.
     */
    static private Server instance = new Server();

    /**
     * Holds the route table; its handlers are added in startServer, and it only accepts
     * connections once listen binds it to asyncServer.
     */
    private AsyncHttpServer server;
    /**
     * Reactor that owns the listening socket and runs the handlers; isServerRunning reports on
     * this object, not on the route table.
     */
    private AsyncServer asyncServer;

    /**
     * Both objects are created once, here, so stopServer and isServerRunning act on exactly the
     * pair that startServer listened with.
     */
    private Server() {
        server = new AsyncHttpServer();
        asyncServer = new AsyncServer();
    }

    public static Server getInstance() {
        return instance;
    }

    /**
     * The context is captured by every handler and used to build managers, the DAO and the
     * device-request broadcast. The two managers created here are shared by all requests, while
     * most handlers build a fresh SalesManager, StockManager, SettingManager or CustomerManager
     * per request.
     */
    public void startServer(Context context) {
        AuthorizationManager authorizationManager = new AuthorizationManager(context);
        AccessLogManager accessLogManager = new AccessLogManager(context);
        // Liveness check: answers 200 with an empty body and does no device check, so it works
        // even for unregistered callers.
        server.get("/", (request, response) -> {
            response.code(200);
            response.end();
        });

        // Login,SignUp
        server.post("/connect", (request, response) -> {
            // The whole request body is turned into text and parsed by Gson as a Device. Its
            // serial number decides the status and, for a new device, the whole object is stored.
            String receivedDevice = request.getBody().get().toString();

            Gson gson = new GsonBuilder().create();
            Device device = gson.fromJson(receivedDevice, Device.class);

            // The serial alone picks the starting status. Any code other than 404 is sent back
            // unchanged, and nothing is stored.
            int responseCode = authorizationManager.generateResponseCode(device.getSerialNo());

            // unknown device: register it unless the device limit is reached
            if (responseCode == 404) {
                // Example: a serial not on record gives 404. If the device limit is already
                // reached, the reply becomes 423 and nothing is stored. Otherwise the device is
                // inserted, the broadcast goes out and the reply is 200. No other handler calls
                // insertDevice, so every other route leaves unknown devices unregistered.
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                } else {
                    authorizationManager.insertDevice(device);
                    // Sent only after insertDevice has returned, so any receiver that reads the
                    // device table sees the new row.
                    context.sendBroadcast(new Intent("com.welmevia.android.pos.android.action.DEVICE_REQUEST"));
                    responseCode = 200;
                }
            }
            response.code(responseCode);
            response.end();
        });


        server.post("/getUserList", new HttpServerRequestCallback() {
            @Override
            public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {

                // The cast needs a form-encoded body. A request sent as JSON or another content
                // type fails here with a ClassCastException before any check is made.
                UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();

                String deviceSerial = body.get().getString("deviceSerialNo");

                // Same gate as every data route. Only 200 leads to work and a body; 404 stays 404
                // unless the limit is reached, and other codes pass through.
                int responseCode = authorizationManager.generateResponseCode(deviceSerial);

                // Unlike /connect, an unknown device is never registered here. It only sees 404,
                // or 423 when the device limit is full, with an empty body.
                if (responseCode == 404) {
                    if (authorizationManager.isDeviceLimitReached()) {
                        responseCode = 423;
                    }
                } else if (responseCode == 200) {
                    Gson gson = new GsonBuilder().create();
                    // All sale roles from the DAO are serialized by Gson and sent as the body of
                    // the 200 reply.
                    String json = gson.toJson(ApiDAO.getApiDAOInstance(context).getAllSaleRoles());

                    response.code(responseCode);
                    response.send(json);

                }

                response.code(responseCode);
                response.end();

            }
        });

        server.post("/isUserLoggedIn", new HttpServerRequestCallback() {
            @Override
            public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {

                UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();

                // userId is parsed before the device is checked, so a non-numeric value throws
                // NumberFormatException even for an unknown device.
                Long userId = Long.parseLong(body.get().getString("userId"));
                String deviceSerial = body.get().getString("deviceSerialNo");

                int responseCode = authorizationManager.generateResponseCode(deviceSerial);

                if (responseCode == 404) {
                    if (authorizationManager.isDeviceLimitReached()) {
                        responseCode = 423;
                    }
                } else if (responseCode == 200) {
                    // The result goes out as plain text, "true" or "false", not as JSON.
                    Boolean isLoggedIn = accessLogManager.isUserLoggedIn(userId);
                    response.code(responseCode);
                    response.send(isLoggedIn.toString());
                }
                response.code(responseCode);
                response.end();

            }
        });

        server.post("/logIn", new HttpServerRequestCallback() {
            @Override
            public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {

                UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();

                // As in /isUserLoggedIn, userId is parsed first, so a bad value fails before the
                // serial is checked.
                Long userId = Long.parseLong(body.get().getString("userId"));
                String deviceSerial = body.get().getString("deviceSerialNo");
                int responseCode = authorizationManager.generateResponseCode(deviceSerial);
                if (responseCode == 404) {
                    if (authorizationManager.isDeviceLimitReached()) {
                        responseCode = 423;
                    }
                } else if (responseCode == 200) {
                    // The serial is resolved to its stored device id, so the log row links the
                    // user to this particular device.
                    Long deviceId = authorizationManager.getDeviceId(deviceSerial);
                    AccessLog access = new AccessLog();
                    access.setUserId(userId);
                    access.setDeviceId(deviceId);
                    access.setDatetime(DateUtility.getCurrentDateTime());
                    // Each sign-in creates a new AccessLog with the current time. /logOut builds
                    // the same row with event "out".
                    access.setEvent("in");
                    accessLogManager.insertAccessLog(access);
                }
                response.code(responseCode);
                response.end();

            }
        });

        server.post("/logOut", new HttpServerRequestCallback() {
            @Override
            public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {

                UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();

                // Same parsing order as /logIn: a malformed userId throws before any device check.
                Long userId = Long.parseLong(body.get().getString("userId"));
                String deviceSerial = body.get().getString("deviceSerialNo");

                int responseCode = authorizationManager.generateResponseCode(deviceSerial);

                if (responseCode == 404) {
                    if (authorizationManager.isDeviceLimitReached()) {
                        responseCode = 423;
                    }
                } else if (responseCode == 200) {
                    Long deviceId = authorizationManager.getDeviceId(deviceSerial);
                    AccessLog access = new AccessLog();
                    access.setUserId(userId);
                    access.setDeviceId(deviceId);
                    access.setDatetime(DateUtility.getCurrentDateTime());
                    // Same row shape as /logIn; only the event text differs, "out" instead of
                    // "in".
                    access.setEvent("out");
                    accessLogManager.insertAccessLog(access);
                }
                response.code(responseCode);
                response.end();

            }
        });

        server.post("/getCurrentlyLoggedInUser", new HttpServerRequestCallback() {
            @Override
            public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
                UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();

                String deviceSerial = body.get().getString("deviceSerialNo");

                int responseCode = authorizationManager.generateResponseCode(deviceSerial);

                if (responseCode == 404) {
                    if (authorizationManager.isDeviceLimitReached()) {
                        responseCode = 423;
                    }
                } else if (responseCode == 200) {
                    // The serial is resolved to a device id, and the user recorded as logged in on
                    // that device is sent as Gson JSON. Fresh manager instances are made here
                    // instead of the shared ones. If the lookup returns null, Gson writes the text
                    // null.
                    User user = new AccessLogManager(context).getCurrentlyLoggedInUser(new AuthorizationManager(context).getDeviceId(deviceSerial));
                    response.send(new GsonBuilder().create().toJson(user));
                }
                response.code(responseCode);
                response.end();
            }
        });


        // Differs from /isUserLoggedIn by checking the user against this one device's id rather
        // than the user alone.
        server.post("/isUserLoggedInWithDevice", (request, response) -> {
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();
            String deviceSerial = body.get().getString("deviceSerialNo");
            // Parsed before the device gate, like the other userId routes, so a bad value throws
            // first.
            Long userId = Long.parseLong(body.get().getString("userId"));


            int responseCode = authorizationManager.generateResponseCode(deviceSerial);

            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {
                Long deviceId = authorizationManager.getDeviceId(deviceSerial);
                // The answer goes out as plain "true" or "false" text.
                Boolean isLoggedIn = accessLogManager.isUserLoggedInWithDevice(deviceId, userId);

                response.send(isLoggedIn.toString());
            }
            response.code(responseCode);
            response.end();


        });

        // Login,SignUp end

        server.post("/addSale", (request, response) -> {
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();

            String deviceSerial = body.get().getString("deviceSerialNo");

            int responseCode = authorizationManager.generateResponseCode(deviceSerial);
            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {
                // The saleHeader form field carries a whole SalesHeader as JSON text and is read
                // only after the device is approved.
                String receivedSales = body.get().getString("saleHeader");
                Gson gson = new GsonBuilder().create();
                SalesHeader salesHeader = gson.fromJson(receivedSales, SalesHeader.class);
                // Fallback reply: if the field parses to null, for example when it is empty, the
                // client gets an empty SalesHeader in JSON instead of nothing.
                SalesHeader newSalesHeader = new SalesHeader();
                SalesManager salesManager = new SalesManager(context);

                // Day, month and year are parsed and turned back into text, which drops leading
                // zeros: "07" becomes "7". A non-numeric value throws NumberFormatException. The
                // arguments are positional and must match addNewSalesRest's order; the two nulls
                // sit between the item list and the tax type.
                newSalesHeader = salesHeader != null ? salesManager.addNewSalesRest(salesHeader.getCustomerName(), salesHeader.getCustomerPhone(),
                        salesHeader.getCustomerAddress(), salesHeader.getTotal(), salesHeader.getDiscount(), salesHeader.getTaxID(),
                        salesHeader.getSubtotal(), salesHeader.getType().toString(), salesHeader.getDiscountAmt(), salesHeader.getRemark(),
                        salesHeader.getPaidAmt(), salesHeader.getBalance(), salesHeader.getTaxAmt(), salesHeader.getTaxRate(),
                        Integer.toString(Integer.parseInt(salesHeader.getDay())), Integer.toString(Integer.parseInt(salesHeader.getMonth())),
                        Integer.toString(Integer.parseInt(salesHeader.getYear())), salesHeader.getSalesAndPurchaseItemList(),
                        null, null, salesHeader.getTaxType(), salesHeader.getDiscountID(), salesHeader.getUserId(), salesHeader.getChangeBalance()) : newSalesHeader;

                // The header returned by addNewSalesRest is what the client receives, serialized
                // with the same Gson instance.
                response.send(gson.toJson(newSalesHeader));
            }
            response.code(responseCode);
            response.end();
        });


        // turn a held sale into a sale
        server.post("/makeHoldToSale", (request, response) -> {
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();

            String deviceSerial = body.get().getString("deviceSerialNo");

            int responseCode = authorizationManager.generateResponseCode(deviceSerial);
            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {
                // Same saleHeader JSON field as /addSale, read only for an approved device.
                String receivedSales = body.get().getString("saleHeader");
                Gson gson = new GsonBuilder().create();
                SalesHeader salesHeader = gson.fromJson(receivedSales, SalesHeader.class);
                SalesHeader newSalesHeader = new SalesHeader();
                SalesManager salesManager = new SalesManager(context);

                // add the held sale as a sale
                if (salesHeader != null) {
                    // Unlike /addSale, the held sale's voucher number goes first and
                    // getDisInPercent fills the discount slot. The date parts are normalised the
                    // same way, so "03" becomes "3".
                    newSalesHeader = salesManager.addHeldSalesRest(salesHeader.getSaleVocherNo(),
                            salesHeader.getCustomerName(), salesHeader.getCustomerPhone(),
                            salesHeader.getCustomerAddress(), salesHeader.getTotal(), salesHeader.getDisInPercent(), salesHeader.getTaxID(),
                            salesHeader.getSubtotal(), salesHeader.getType().toString(), salesHeader.getDiscountAmt(), salesHeader.getRemark(),
                            salesHeader.getPaidAmt(), salesHeader.getBalance(), salesHeader.getTaxAmt(), salesHeader.getTaxRate(),
                            Integer.toString(Integer.parseInt(salesHeader.getDay())), Integer.toString(Integer.parseInt(salesHeader.getMonth())),
                            Integer.toString(Integer.parseInt(salesHeader.getYear())), salesHeader.getSalesAndPurchaseItemList(),
                            null, null, salesHeader.getTaxType(), salesHeader.getDiscountID(), salesHeader.getUserId(), salesHeader.getChangeBalance());

                    // now delete as hold
                    salesManager.deleteHoldSales(salesHeader.getId());
                }
                // When the header parses to null, nothing is added or deleted and an empty
                // SalesHeader is sent.
                response.send(gson.toJson(newSalesHeader));
            }
            response.code(responseCode);
            response.end();
        });


        // add Hold
        server.post("/addHold", (request, response) -> {
            // /addHold and /updateHold take the serial from a request header rather than the body,
            // because their body is JSON, not a form.
            Headers headers = request.getHeaders();

            String deviceSerial = headers.get("deviceSerialNo");
            headers.get("remark");

            int responseCode = authorizationManager.generateResponseCode(deviceSerial);
            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {
                // The cast needs a JSON object body; a form-encoded body fails here. The JSON
                // object's text is then parsed by Gson as a SalesHeader.
                JSONObjectBody body = (JSONObjectBody) request.getBody();
                Gson gson = new GsonBuilder().create();
                SalesHeader salesHeader = gson.fromJson(body.get().toString(), SalesHeader.class);

                SalesHeader newSalesHeader = new SalesHeader();
                SalesManager salesManager = new SalesManager(context);
                // Takes the same arguments as addNewSalesRest in /addSale, in the same order,
                // except that the change balance is left off, and sends them to holdNewSales.
                // Dates are normalised the same way.
                newSalesHeader = salesHeader != null ? salesManager.holdNewSales(salesHeader.getCustomerName(), salesHeader.getCustomerPhone(),
                        salesHeader.getCustomerAddress(), salesHeader.getTotal(), salesHeader.getDiscount(), salesHeader.getTaxID(),
                        salesHeader.getSubtotal(), salesHeader.getType().toString(), salesHeader.getDiscountAmt(), salesHeader.getRemark(),
                        salesHeader.getPaidAmt(), salesHeader.getBalance(), salesHeader.getTaxAmt(), salesHeader.getTaxRate(),
                        Integer.toString(Integer.parseInt(salesHeader.getDay())), Integer.toString(Integer.parseInt(salesHeader.getMonth())),
                        Integer.toString(Integer.parseInt(salesHeader.getYear())), salesHeader.getSalesAndPurchaseItemList(),
                        null, null, salesHeader.getTaxType(), salesHeader.getDiscountID(), salesHeader.getUserId()) : newSalesHeader;

                // Sends the header that holdNewSales returned, or an empty one when the body
                // parsed to null.
                response.send(gson.toJson(newSalesHeader));
            }
            response.code(responseCode);
            response.end();

        });

        // update Hold
        server.post("/updateHold", (request, response) -> {
            Headers headers = request.getHeaders();

            // Serial from a header, as in /addHold; the JSON body is read only after approval.
            String deviceSerial = headers.get("deviceSerialNo");

            int responseCode = authorizationManager.generateResponseCode(deviceSerial);
            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {
                JSONObjectBody body = (JSONObjectBody) request.getBody();
                Gson gson = new GsonBuilder().create();
                SalesHeader salesHeader = gson.fromJson(body.get().toString(), SalesHeader.class);

                SalesHeader newSalesHeader = new SalesHeader();
                SalesManager salesManager = new SalesManager(context);
                // This is the value sent back. newSalesHeader is used only as the empty fallback
                // when the body parses to null.
                SalesHeader salesHeaderInserted = new SalesHeader();

                // Updates the held sale by its id and passes its sale date and its update and
                // delete item lists. Unlike the add routes, type comes after the year and tax rate
                // after type, and no user id or change balance is passed.
                salesHeaderInserted = salesHeader != null ? salesManager.updateHoldSalesBySalesIDRest(salesHeader.getId(), salesHeader.getSaleDate(), salesHeader.getCustomerName(), salesHeader.getCustomerPhone(),
                        salesHeader.getCustomerAddress(), salesHeader.getTotal(), salesHeader.getDiscount(), salesHeader.getTaxID(),
                        salesHeader.getSubtotal(), salesHeader.getDiscountAmt(), salesHeader.getRemark(),
                        salesHeader.getPaidAmt(), salesHeader.getBalance(), salesHeader.getTaxAmt(),
                        Integer.toString(Integer.parseInt(salesHeader.getDay())), Integer.toString(Integer.parseInt(salesHeader.getMonth())), Integer.toString(Integer.parseInt(salesHeader.getYear())), salesHeader.getType().toString(),
                        salesHeader.getTaxRate(), salesHeader.getUpdateList(),
                        salesHeader.getDeleteList(), null, null, salesHeader.getTaxType(), salesHeader.getDiscountID()) : newSalesHeader;

                response.send(gson.toJson(salesHeaderInserted));
            }
            response.code(responseCode);
            response.end();


        });

        server.post("/getStockItem", (request, response) -> {
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();
            // Only the serial is read before the gate. stockId is read later.
            String deviceSerial = body.get().getString("deviceSerialNo");


            int responseCode = authorizationManager.generateResponseCode(deviceSerial);

            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {

                Gson gson = new GsonBuilder().create();

                StockManager stockManager = new StockManager(
                        context);

                // stockId is parsed with Long.valueOf only inside the 200 branch, so a malformed
                // id can only fail for approved devices. The stock found is sent as JSON.
                response.send(gson.toJson(stockManager
                        .findStockByID(Long.valueOf(body.get().getString("stockId")))));
            }
            response.code(responseCode);
            response.end();
        });

        server.post("/getSaleHistoryViewById", (request, response) -> {
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();
            // Here the id is parsed before the device is checked, so a bad id throws even for an
            // unknown device.
            Long id = Long.parseLong(body.get().getString("id"));

            String deviceSerial = body.get().getString("deviceSerialNo");

            int responseCode = authorizationManager.generateResponseCode(deviceSerial);

            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {
                Gson gson = new GsonBuilder().create();
                SalesManager salesManager = new SalesManager(context);
                // The sale history view for that id is serialized by Gson as the 200 body.
                response.send(gson.toJson(salesManager.getSaleHistoryViewById(id)));
            }
            response.code(responseCode);
            response.end();
        });


        server.post("/getTransactionHistory", (request, response) -> {
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();
            // Paging bounds and date strings are passed through unchecked. Only the two limits are
            // parsed up front, so non-numeric limits throw before the gate.
            int startLimit = Integer.parseInt(body.get().getString("startLimit"));
            int endLimit = Integer.parseInt(body.get().getString("endLimit"));
            String startDate = body.get().getString("startDate");
            String endDate = body.get().getString("endDate");
            String userId = body.get().getString("userId");

            String deviceSerial = body.get().getString("deviceSerialNo");
            int responseCode = authorizationManager.generateResponseCode(deviceSerial);

            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {

                Gson gson = new GsonBuilder().create();

                SalesManager salesManager = new SalesManager(
                        context);

                // userId is parsed with Long.valueOf only here, after approval. The literal
                // "client" is passed as the last argument of getAllSaleTransactions.
                response.send(gson.toJson(salesManager.getAllSaleTransactions(startLimit, endLimit, startDate, endDate, Long.valueOf(userId), "client")));
            }
            response.code(responseCode);
            response.end();
        });


        //getDiscountList
        server.post("/getDiscountList", (request, response) -> {
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();
            // The serial is read inline; the rest of the gate matches the other routes.
            int responseCode = authorizationManager.generateResponseCode(body.get().getString("deviceSerialNo"));
            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {
                Gson gson = new GsonBuilder().create();

                SettingManager settingManager = new SettingManager(context);

                // Gives the same data as /getAllDiscounts: the full discount list from
                // SettingManager.
                response.send(gson.toJson(settingManager.getAllDiscounts()));
            }
            response.code(responseCode);
            response.end();
        });

        //getTaxList
        server.post("/getTaxList", (request, response) -> {
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();
            int responseCode = authorizationManager.generateResponseCode(body.get().getString("deviceSerialNo"));
            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {
                Gson gson = new GsonBuilder().create();

                SettingManager settingManager = new SettingManager(context);

                // Gives the same data as /getAllTaxes: the full tax list.
                response.send(gson.toJson(settingManager.getAllTaxs()));
            }
            response.code(responseCode);
            response.end();
        });


        server.post("/getDefaultDiscount", (request, response) -> {
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();
            int responseCode = authorizationManager.generateResponseCode(body.get().getString("deviceSerialNo"));
            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {
                Gson gson = new GsonBuilder().create();

                SettingManager settingManager = new SettingManager(context);

                // Sends the default discount as JSON.
                response.send(gson.toJson(settingManager.getDefaultDiscount()));
            }
            response.code(responseCode);
            response.end();
        });


        server.post("/getHolds", (request, response) -> {
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();
            // Paging bounds are parsed before the gate; userId stays a string until approval.
            int startLimit = Integer.parseInt(body.get().getString("startLimit"));
            int endLimit = Integer.parseInt(body.get().getString("endLimit"));
            String startDate = body.get().getString("startDate");
            String endDate = body.get().getString("endDate");
            String userId = body.get().getString("userId");

            String deviceSerial = body.get().getString("deviceSerialNo");
            int responseCode = authorizationManager.generateResponseCode(deviceSerial);

            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {

                Gson gson = new GsonBuilder().create();

                SalesManager salesManager = new SalesManager(
                        context);

                // A new InsertedBooleanHolder is made for each call and not read afterwards here.
                // userId becomes a Long just before the call.
                response.send(gson.toJson(salesManager.getSalesHoldFromClient(startLimit, endLimit, startDate, endDate, new InsertedBooleanHolder(), Long.valueOf(userId))));
            }
            response.code(responseCode);
            response.end();
        });

        server.post("/getSalesHeaderView", (request, response) -> {
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();
            // id is parsed before the device check, so a non-numeric id throws first.
            Long id = Long.parseLong(body.get().getString("id"));

            String deviceSerial = body.get().getString("deviceSerialNo");
            int responseCode = authorizationManager.generateResponseCode(deviceSerial);

            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {

                Gson gson = new GsonBuilder().create();

                SalesManager salesManager = new SalesManager(
                        context);

                // Sends the sale header view for the id, using the variant meant for client
                // requests.
                response.send(gson.toJson(salesManager.getSalesHeaderViewFromClient(id)));
            }
            response.code(responseCode);
            response.end();
        });


        server.post("/getSaleDetailsBySalesID", (request, response) -> {
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();
            // Same parse-before-gate order as the other id routes.
            Long id = Long.parseLong(body.get().getString("id"));

            String deviceSerial = body.get().getString("deviceSerialNo");

            int responseCode = authorizationManager.generateResponseCode(deviceSerial);

            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {

                Gson gson = new GsonBuilder().create();

                SalesManager salesManager = new SalesManager(
                        context);

                // Sends the item details of a completed sale. /getSaleDetailsHoldBySalesID below
                // does the same for a held sale.
                response.send(gson.toJson(salesManager.getSaleDetailsBySalesID(id)));
            }
            response.code(responseCode);
            response.end();
        });

        server.post("/getSaleDetailsHoldBySalesID", (request, response) -> {
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();
            Long id = Long.parseLong(body.get().getString("id"));

            String deviceSerial = body.get().getString("deviceSerialNo");

            int responseCode = authorizationManager.generateResponseCode(deviceSerial);

            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {

                Gson gson = new GsonBuilder().create();

                SalesManager salesManager = new SalesManager(
                        context);

                // Sends the details of a held sale for the given id.
                response.send(gson.toJson(salesManager.getSaleDetailsHoldBySalesID(id)));
            }
            response.code(responseCode);
            response.end();
        });


        server.post("/getHoldSalesHeader", (request, response) -> {
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();
            // id parsed before the gate, as in the other id routes.
            Long id = Long.parseLong(body.get().getString("id"));

            String deviceSerial = body.get().getString("deviceSerialNo");

            int responseCode = authorizationManager.generateResponseCode(deviceSerial);

            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {

                Gson gson = new GsonBuilder().create();

                SalesManager salesManager = new SalesManager(
                        context);

                // Sends the header view of a held sale, using the variant meant for client
                // requests.
                response.send(gson.toJson(salesManager.getHoldSalesHeaderViewFromClient(id)));
            }
            response.code(responseCode);
            response.end();
        });


        server.post("/getHeaderAndFooterTxt", (request, response) -> {
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();

            String deviceSerial = body.get().getString("deviceSerialNo");

            int responseCode = authorizationManager.generateResponseCode(deviceSerial);

            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {
                Gson gson = new GsonBuilder().create();

                SalesManager salesManager = new SalesManager(
                        context);

                // Sends the voucher title data from SalesManager, which clients use for receipt
                // header and footer text.
                response.send(gson.toJson(salesManager.getVoucherTitle()));
            }
            response.code(responseCode);
            response.end();
        });


        server.post("/getPdfVoucherData", (request, response) -> {
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();

            String deviceSerial = body.get().getString("deviceSerialNo");
            int responseCode = authorizationManager.generateResponseCode(deviceSerial);

            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {
                Gson gson = new GsonBuilder().create();

                SalesManager salesManager = new SalesManager(
                        context);

                // Sends the voucher data for PDFs as JSON. No parameters besides the serial are
                // read.
                response.send(gson.toJson(salesManager.getPdfVoucherData()));
            }
            response.code(responseCode);
            response.end();
        });

        server.post("/getSaleId", (request, response) -> {
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();

            // The invoice number stays a string and is only used after approval.
            String invoiceNo = body.get().getString("invoiceNo");
            String deviceSerial = body.get().getString("deviceSerialNo");
            int responseCode = authorizationManager.generateResponseCode(deviceSerial);

            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {
                // The matching sale id is sent as plain decimal text, for example 42 becomes "42",
                // not as JSON.
                Long id = new SalesManager(
                        context).findIDBySalesInvoice(invoiceNo);

                response.send(id.toString());
            }
            response.code(responseCode);
            response.end();
        });

        server.post("/getIsPaidWaterMark", (request, response) -> {
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();

            String deviceSerial = body.get().getString("deviceSerialNo");
            int responseCode = authorizationManager.generateResponseCode(deviceSerial);

            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {

                // The setting is read from the local app context and sent as "true" or "false".
                response.send(Boolean.valueOf(POSUtil.isPaidWaterMark(context)).toString());
            }
            response.code(responseCode);
            response.end();
        });


        //getDefaultDecimal
        server.post("/getDefaultDecimal", (request, response) -> {
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();

            String deviceSerial = body.get().getString("deviceSerialNo");
            int responseCode = authorizationManager.generateResponseCode(deviceSerial);

            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {
                // Sends the default decimal type's toString text as the body, not JSON.
                response.send(POSUtil.getDefaultDecimalType(context).toString());
            }
            response.code(responseCode);
            response.end();
        });


        server.post("/getCustomer", (request, response) -> {
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();
            int startLimit = Integer.parseInt(body.get().getString("startLimit"));
            int endLimit = Integer.parseInt(body.get().getString("endLimit"));
            // constraint is the search text, passed unchanged. Only the limits are parsed before
            // the gate.
            String constraint = body.get().getString("constraint");

            String deviceSerial = body.get().getString("deviceSerialNo");
            int responseCode = authorizationManager.generateResponseCode(deviceSerial);

            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {

                Gson gson = new GsonBuilder().create();

                CustomerManager customerManager = new CustomerManager(context);

                // Sends the page of customers whose names match the constraint, within the given
                // limits.
                response.send(gson.toJson(customerManager.getAllCustomersByNameOnSearch(startLimit, endLimit, constraint)));
            }
            response.code(responseCode);
            response.end();
        });


        server.post("/getStocks", (request, response) -> {
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();
            int startLimit = Integer.parseInt(body.get().getString("startLimit"));
            int endLimit = Integer.parseInt(body.get().getString("endLimit"));
            // The query is passed to the stock search as is.
            String query = body.get().getString("query");
            String deviceSerial = body.get().getString("deviceSerialNo");
            int responseCode = authorizationManager.generateResponseCode(deviceSerial);

            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {

                Gson gson = new GsonBuilder().create();

                StockManager stockManager = new StockManager(context);

                // Sends active stocks matched by name or code for the requested page.
                response.send(gson.toJson(stockManager.getActiveStocksByNameOrCode(startLimit, endLimit, query)));
            }
            response.code(responseCode);
            response.end();
        });


        // getTransactionWithVoucherNoOrCustomer
        server.post("/getTransactionWithVoucherNoOrCustomer", (request, response) -> {
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();
            int startLimit = Integer.parseInt(body.get().getString("startLimit"));
            int endLimit = Integer.parseInt(body.get().getString("endLimit"));
            String constraint = body.get().getString("constraint");
            String deviceSerial = body.get().getString("deviceSerialNo");
            // Unlike /getHoldsWithVoucherNoOrCustomer, userId is parsed to a Long here, before the
            // gate, so a bad value throws first.
            Long userId = Long.valueOf(body.get().getString("userId"));

            int responseCode = authorizationManager.generateResponseCode(deviceSerial);

            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {

                Gson gson = new GsonBuilder().create();

                SalesManager salesManager = new SalesManager(context);
                // Searches completed sales by voucher number or customer, for that user and page.
                response.send(gson.toJson(salesManager.getSalesOnSearchWithVoucherNoOrCustomer(startLimit, endLimit, constraint, userId)));
            }
            response.code(responseCode);
            response.end();
        });


        // getHoldsWithVoucherNoOrCustomer
        server.post("/getHoldsWithVoucherNoOrCustomer", (request, response) -> {
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();
            int startLimit = Integer.parseInt(body.get().getString("startLimit"));
            int endLimit = Integer.parseInt(body.get().getString("endLimit"));
            // Kept as a String and passed on as text; this route never parses it.
            String userId = body.get().getString("userId");
            String constraint = body.get().getString("constraint");

            String deviceSerial = body.get().getString("deviceSerialNo");
            int responseCode = authorizationManager.generateResponseCode(deviceSerial);

            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {

                Gson gson = new GsonBuilder().create();

                SalesManager salesManager = new SalesManager(context);
                // Searches held sales by voucher number or customer, for that user and page.
                response.send(gson.toJson(salesManager.getHoldSalesWithVoucherNoOrCustomer(startLimit, endLimit, constraint, userId)));
            }
            response.code(responseCode);
            response.end();
        });


        //getAllDiscounts
        server.post("/getAllDiscounts", (request, response) -> {
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();
            String deviceSerial = body.get().getString("deviceSerialNo");
            int responseCode = authorizationManager.generateResponseCode(deviceSerial);

            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {

                Gson gson = new GsonBuilder().create();

                SettingManager settingManager = new SettingManager(context);
                // Sends every discount as JSON.
                response.send(gson.toJson(settingManager.getAllDiscounts()));
            }
            response.code(responseCode);
            response.end();
        });


        // getDefaultDiscount
        server.post("/getDefaultDiscount", (request, response) -> {
            // Handled exactly like the /getDefaultDiscount route registered earlier.
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();
            String deviceSerial = body.get().getString("deviceSerialNo");
            int responseCode = authorizationManager.generateResponseCode(deviceSerial);

            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {

                Gson gson = new GsonBuilder().create();

                SettingManager settingManager = new SettingManager(context);
                response.send(gson.toJson(settingManager.getDefaultDiscount()));
            }
            response.code(responseCode);
            response.end();
        });

        // getDefaultTax
        server.post("/getDefaultTax", (request, response) -> {
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();
            String deviceSerial = body.get().getString("deviceSerialNo");
            int responseCode = authorizationManager.generateResponseCode(deviceSerial);

            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {

                Gson gson = new GsonBuilder().create();

                SettingManager settingManager = new SettingManager(context);
                // Sends the default tax as JSON.
                response.send(gson.toJson(settingManager.getDefaultTax()));
            }
            response.code(responseCode);
            response.end();
        });


        // getAllTaxes
        server.post("/getAllTaxes", (request, response) -> {
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();
            String deviceSerial = body.get().getString("deviceSerialNo");
            int responseCode = authorizationManager.generateResponseCode(deviceSerial);

            if (responseCode == 404) {
                if (authorizationManager.isDeviceLimitReached()) {
                    responseCode = 423;
                }
            } else if (responseCode == 200) {

                Gson gson = new GsonBuilder().create();

                SettingManager settingManager = new SettingManager(context);
                // Sends every tax as JSON.
                response.send(gson.toJson(settingManager.getAllTaxs()));
            }
            response.code(responseCode);
            response.end();
        });


        // listen is the last step, so every route above is in place before the first connection is
        // accepted on port 8668.
        server.listen(asyncServer, 8668);
    }

    /**
     * Stops the HTTP server first, then the reactor it runs on. Both objects stay in place, since
     * they are created only in the constructor.
     */
    public void stopServer() {
        server.stop();
        asyncServer.stop();
    }

    /**
     * Reports whether the reactor is running, not whether any route is registered.
     */
    public boolean isServerRunning() {
        return asyncServer.isRunning();
    }


}
