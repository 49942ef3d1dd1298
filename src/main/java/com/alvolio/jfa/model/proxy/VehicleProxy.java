package com.alvolio.jfa.model.proxy;

import android.view.View;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.model.domain.ICriteria;
import com.alvolio.jfa.model.domain.IData;
import com.alvolio.jfa.model.domain.Vehicle;
import com.alvolio.jfa.model.domain.VehicleCriteria;
import com.alvolio.jfa.model.domain.VehicleReceivedCriteria;
import com.alvolio.jfa.model.domain.VehicleSearchCriteria;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.helper.DatabaseManager;

import java.util.ArrayList;

import org.puremvc.java.multicore.interfaces.IMediator;
import org.puremvc.java.multicore.patterns.proxy.Proxy;

public class VehicleProxy extends Proxy {
	public static final String NAME              = "VehicleProxy";
	private static VehicleProxy vehicleProxy = null;

	private GetVehicleSearchTask     getVehicleSearchTask;
	private GetVehicleSearchByIDTask getVehicleSearchByIDTask;
	private SaveVehicleToLocalTask   saveVehicleToLocalTask;
	private GetVesselTask						 getVesselTask;
	private GetTerminalTask					 getTerminalTask;
	private GetConsigneeTask				 getConsigneeTask;
	private GetShipmentScheduleTask  getShipmentScheduleTask;
	private GetShipmentScheduleInfoTask getShipmentScheduleInfoTask;
	private GetPortTask              getPortTask;

	/**
	 * Constructor of class
	 * @param name
	 */
	public VehicleProxy(String name) {
		super(name);
	}

	/**
	 * Singleton pattern
	 * @return vehicleProxy
	 */
	public static VehicleProxy getInstance() {
		try {
			if (!ApplicationFacade.getInstance().hasProxy(NAME)) {
				ApplicationFacade.getInstance().registerProxy(new VehicleProxy(NAME));
			}

			vehicleProxy = (VehicleProxy) ApplicationFacade.getInstance()
					.retrieveProxy(NAME);
		} catch (Exception e) {
			ApplicationFacade.getInstance().sendNotification("LogCommand",
					LogFactory.newLogError(NAME, "Can't get instance", e));
		}

		return vehicleProxy;
	}

	/**
	 * This function to search data using an async task.
	 * @param mediator
	 * @param criteria it is criteria for searching
	 */
	public void search(IMediator mediator, ICriteria criteria) {
		try {
			VehicleSearchCriteria vehicleSearchCriteria = (VehicleSearchCriteria)criteria;

			getVehicleSearchTask = new GetVehicleSearchTask(mediator);
			getVehicleSearchTask.execute(vehicleSearchCriteria);
		} catch (Exception e) {
			ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't search data", e));
		}
	}

	/**
	 * This function to get detail using an async task.
	 * @param criteria
	 */
	public void getDetail(ICriteria criteria) {
		try {
			getVehicleSearchByIDTask = new GetVehicleSearchByIDTask();
			getVehicleSearchByIDTask.execute(criteria);
		} catch (Exception e) {
			ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get detail", e));
		}
	}

	/**
	 * This function to get data and get data using from db
	 * @param criteria it is criteria for getting loal data
	 * @return data list
	 */
    public ArrayList<IData> getDataFromDb(ICriteria criteria) {
        ArrayList<IData> dataList = new ArrayList<IData>();
        VehicleCriteria vehicleCriteria = (VehicleCriteria)criteria;

        try {
            Dao<Vehicle, Integer> dataDAO = DatabaseManager.getHelper().getDao(Vehicle.class);

            QueryBuilder<Vehicle, Integer> dataQueryBuilder = dataDAO.queryBuilder();

            if (vehicleCriteria != null) {
                if (vehicleCriteria.getChassisNumber() != null && !vehicleCriteria.getChassisNumber().equals("")) {
                    dataQueryBuilder.where().like("chassisNumber", vehicleCriteria.getChassisNumber());
                }
            }

            PreparedQuery<Vehicle> preparedQuery = dataQueryBuilder.prepare();
            dataList.addAll(dataDAO.query(preparedQuery));
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get all data", e));
        }

        return dataList;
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
				Dao<Vehicle, Integer> dataDAO = DatabaseManager.getHelper().getDao(Vehicle.class);

				dataDAO.create((Vehicle) data);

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
			TableUtils.clearTable(DatabaseManager.getHelper().getConnectionSource(), Vehicle.class);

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

			Dao<Vehicle, Integer> dataDAO = DatabaseManager.getHelper().getDao(Vehicle.class);

			dataDAO.update((Vehicle) data);

			result = true;
		} catch (Exception e) {
			ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't insertToDb data", e));
		}

		return result;
	}

	/**
	 * This function to update location of local data on db
	 * @param data it is object data for update
	 * @return is successful or failed to action update data
	 */
	public Boolean updateLocationToDb (IData data) {
		Boolean result = false;

		try {
			Dao<Vehicle, Integer> dataDAO = DatabaseManager.getHelper().getDao(Vehicle.class);

			Vehicle temp = (Vehicle)data;
			Vehicle vehicle = (Vehicle) getDetailFromDb(Integer.parseInt(temp.getIdVehicle()));

			vehicle.setDistance(temp.getDistance());
			vehicle.setLatitude(temp.getLatitude());
			vehicle.setLongitude(temp.getLongitude());
			vehicle.setDate(temp.getDate());

			dataDAO.update(vehicle);

			result = true;
		} catch (Exception e) {
			ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't update location data", e));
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
			Dao<Vehicle, Integer> dataDAO = DatabaseManager.getHelper().getDao(Vehicle.class);

			QueryBuilder<Vehicle, Integer> dataQueryBuilder = dataDAO.queryBuilder();

			dataQueryBuilder.where().eq("idVehicle", idVehicle);
			dataQueryBuilder.orderBy("idVehicle", true);

			PreparedQuery<Vehicle> preparedQuery = dataQueryBuilder.prepare();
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
		Vehicle vehicle = (Vehicle)data;

		try {
            Dao<Vehicle, Integer> dataDAO = DatabaseManager.getHelper().getDao(Vehicle.class);

            QueryBuilder<Vehicle, Integer> dataQueryBuilder = dataDAO.queryBuilder();

            if (vehicle != null) {
            	dataQueryBuilder.where().eq("idVehicle", vehicle.getIdVehicle());
            }
            
            dataQueryBuilder.orderBy("idVehicle", true);

            PreparedQuery<Vehicle> preparedQuery = dataQueryBuilder.prepare();
            dataList.addAll(dataDAO.query(preparedQuery));

            
            if (dataList.size() > 0) {
            	isExist = true;
            }
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't check is exists data", e));
        }

        return isExist;
	}
	
	/**
	 * This function to save data to local using async task.
	 * @param vehicle it is vehicle object from data
	 */
	public void saveVehicleToLocal(Vehicle vehicle){
		try {
			saveVehicleToLocalTask = new SaveVehicleToLocalTask();
			saveVehicleToLocalTask.execute(vehicle);
		} catch (Exception e) {
      ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't save vehicle to local", e));
		}
	}

	public void setStatusDelivered(View view, ArrayList<VehicleReceivedCriteria> vehicleReceivedCriteriaList) {
		try {
			SetStatusDeliveredTask setStatusDeliveredTask = new SetStatusDeliveredTask(view);
			setStatusDeliveredTask.execute(vehicleReceivedCriteriaList);
		} catch (Exception e) {
			ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't set status delivered", e));
		}
	}

	public void getVessel() {
		try {
			getVesselTask = new GetVesselTask();
			getVesselTask.execute();
		}catch(Exception e) {
			ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get vessel", e));
		}
	}

	public void getTerminal(ICriteria criteria) {
		try {
			getTerminalTask = new GetTerminalTask();
			getTerminalTask.execute(criteria);
		}catch(Exception e) {
			ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get terminal", e));
		}
	}

	public void getConsignee() {
		try {
			getConsigneeTask = new GetConsigneeTask();
			getConsigneeTask.execute();
		}catch(Exception e) {
			ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get shipper", e));
		}
	}

	public void getPort() {
		try {
			getPortTask = new GetPortTask();
			getPortTask.execute();
		}catch(Exception e) {
			ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get port", e));
		}
	}

	public void getShipmentSchedule() {
		try {
			getShipmentScheduleTask = new GetShipmentScheduleTask();
			getShipmentScheduleTask.execute();
		}catch(Exception e) {
			ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get shipment schedule", e));
		}
	}

	public void getShipmentScheduleInfo(ICriteria criteria) {
		try {
			getShipmentScheduleInfoTask = new GetShipmentScheduleInfoTask();
			getShipmentScheduleInfoTask.execute(criteria);
		}catch(Exception e) {
			ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get shipment schedule info", e));
		}
	}
}
