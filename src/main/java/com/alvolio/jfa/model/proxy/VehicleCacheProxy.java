package com.alvolio.jfa.model.proxy;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.model.domain.IData;
import com.alvolio.jfa.model.domain.VehicleCache;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.helper.DatabaseManager;

import java.util.ArrayList;

import org.puremvc.java.multicore.patterns.proxy.Proxy;

public class VehicleCacheProxy extends Proxy {
    public  static final String NAME             = "VehicleCacheProxy";
    private static       VehicleCacheProxy vehicleCacheProxy = null;

    public VehicleCacheProxy(String name) {
        super(name);
    }

    /**
     * Singleton pattern
     * @return vehicleCacheProxy
     */
    public static VehicleCacheProxy getInstance() {
        try {
            if (!ApplicationFacade.getInstance().hasProxy(NAME)) {
                ApplicationFacade.getInstance().registerProxy(new VehicleCacheProxy(NAME));
            }

            vehicleCacheProxy = (VehicleCacheProxy) ApplicationFacade.getInstance().retrieveProxy(NAME);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get instance", e));
        }

        return vehicleCacheProxy;
    }

    /**
     * This function to insert local to db
     * @param data it is object data for insert
     * @return is successful or failed to action insert data
     */
    public Boolean insertToDb(IData data) {
        Boolean result = false;

        try {
            if (!isExistsAtDb(data)) {
                Dao<VehicleCache, Integer> dataDAO = DatabaseManager.getHelper().getDao(VehicleCache.class);

                dataDAO.create((VehicleCache) data);

                result = true;
            }
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't insertToDb data", e));
        }

        return result;
    }

    /**
     * This function delete all data on db
     * @return is successful or failed to action delete all data on db
     */
    public Boolean deleteAllAtDb() {
        Boolean result = false;

        try {
            TableUtils.clearTable(DatabaseManager.getHelper().getConnectionSource(), VehicleCache.class);

            result = true;
        }catch(Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't delete data", e));
        }

        return result;
    }

    /**
     * This function to update local data on db
     * @param data it is object data for update
     * @return is successful or failed to action update data
     */
    public Boolean updateToDb(IData data) {
        Boolean result = false;

        try {

            Dao<VehicleCache, Integer> dataDAO = DatabaseManager.getHelper().getDao(VehicleCache.class);

            dataDAO.update((VehicleCache) data);

            result = true;
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't insertToDb data", e));
        }

        return result;
    }

    /**
     * This function to get data and get data using from db
     * @param idVehicle
     * @return the first data found for the id, or null
     */
    public IData getDetailFromDb(Integer idVehicle) {
    IData data = null;
    ArrayList<IData> dataList = new ArrayList<IData>();

        try {
            Dao<VehicleCache, Integer> dataDAO = DatabaseManager.getHelper().getDao(VehicleCache.class);

            QueryBuilder<VehicleCache, Integer> dataQueryBuilder = dataDAO.queryBuilder();

            dataQueryBuilder.where().eq("idVehicle", idVehicle);

            dataQueryBuilder.orderBy("idVehicle", true);

            PreparedQuery<VehicleCache> preparedQuery = dataQueryBuilder.prepare();
            dataList.addAll(dataDAO.query(preparedQuery));


            if (dataList.size() > 0) {
                data = dataList.get(0);
            }
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't check is exists data", e));
        }

        return data;
    }

    /**
     * This function to check is exists at local db or not.
     * @param data it is object data for check
     * @return whether the data exists at local db
     */
    public Boolean isExistsAtDb(IData data) {
        Boolean isExist = false;
        ArrayList<IData> dataList = new ArrayList<IData>();
        VehicleCache vehicleCache = (VehicleCache)data;

        try {
            Dao<VehicleCache, Integer> dataDAO = DatabaseManager.getHelper().getDao(VehicleCache.class);

            QueryBuilder<VehicleCache, Integer> dataQueryBuilder = dataDAO.queryBuilder();

            if (vehicleCache != null) {
                dataQueryBuilder.where().eq("idVehicle", vehicleCache.getIdVehicle());
            }

            dataQueryBuilder.orderBy("idVehicle", true);

            PreparedQuery<VehicleCache> preparedQuery = dataQueryBuilder.prepare();
            dataList.addAll(dataDAO.query(preparedQuery));


            if (dataList.size() > 0) {
                isExist = true;
            }
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't check is exists data", e));
        }

        return isExist;
    }
}
