/*
 * Turns the response part of a WAReqActionVO into the ResResultVO tree held by an Action, choosing
 * a parser by the action type. voAdaper is the entry point: for each response struct it calls
 * processResDataVO, which reads the first map of the returned value, picks the key and parser that
 * match the action type, and stores the parsed list in a ResDataVO. The parsers build value
 * objects from loosely typed Maps and Lists by casting, so a field of an unexpected type raises a
 * ClassCastException unless that parser catches it. Task bill parsing also writes to disk: it
 * empties a fixed folder under external storage, then writes Base64-decoded HTML, resource,
 * picture and media content there, checking each written path against that folder.
 */
package wa.android.common.vo.adapter;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nc.vo.wa.component.common.AttachmentDetailVO;
import nc.vo.wa.component.common.AttachmentGroupVO;
import nc.vo.wa.component.common.AttachmentListVO;
import nc.vo.wa.component.common.AttachmentVO;
import nc.vo.wa.component.common.SearchConditionVO;
import nc.vo.wa.component.login.LoginVO;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ChildRowVO;
import nc.vo.wa.component.struct.DataVO;
import nc.vo.wa.component.struct.ItemVO;
import nc.vo.wa.component.struct.ResDataVO;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.RowVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.struct.ServiceCodesRes;
import nc.vo.wa.component.struct.ShowAttributeVO;
import nc.vo.wa.component.taskcenter.ApproveHistoryVO;
import nc.vo.wa.component.taskcenter.ApprovedDetailVO;
import nc.vo.wa.component.taskcenter.ContactInfoVO;
import nc.vo.wa.component.taskcenter.HtmlContentVO;
import nc.vo.wa.component.taskcenter.MediaContentVO;
import nc.vo.wa.component.taskcenter.PersonDetailVO;
import nc.vo.wa.component.taskcenter.PicContentVO;
import nc.vo.wa.component.taskcenter.RejectNodeListVO;
import nc.vo.wa.component.taskcenter.RejectVO;
import nc.vo.wa.component.taskcenter.ResourceVO;
import nc.vo.wa.component.taskcenter.RestPic;
import nc.vo.wa.component.taskcenter.TaskActionListVO;
import nc.vo.wa.component.taskcenter.TaskActionVO;
import nc.vo.wa.component.taskcenter.TaskBillVO;
import nc.vo.wa.component.taskcenter.TaskButtonInfoVO;
import nc.vo.wa.component.taskcenter.TaskButtonVO;
import nc.vo.wa.component.taskcenter.TaskContentVO;
import nc.vo.wa.component.taskcenter.TaskGroupVO;
import nc.vo.wa.component.taskcenter.TaskListVO;
import nc.vo.wa.component.taskcenter.TaskVO;
import nc.vo.wa.component.taskcenter.UserListVO;
import nc.vo.wa.component.taskcenter.UserVO;

import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;

/**
 * Holds only static helpers and declares no fields, so the only state shared between calls is the
 * task bill folder on external storage.
 */
public class VOAdapter {
	/**
	 * Does nothing when resActionVO is null, leaving action untouched. Otherwise it copies
	 * actiontype, flag and desc, then maps each WAResStructVO in responseList, in order, to one
	 * ServiceCodeRes. responseList must be non-null here or iterator() throws. Every struct is
	 * parsed under the same actiontype, so two structs in a getTaskList response both go through
	 * the taskstructlist parser.
	 */
	public static void voAdaper(Action action,WAReqActionVO waReqAction){
		WAResActionVO resActionVO = waReqAction.resActionVO;
		if(resActionVO!=null){
			action.setActiontype(resActionVO.actiontype);
			ResResultVO resResult=new ResResultVO();
			resResult.setFlag(resActionVO.flag);
			resResult.setDesc(resActionVO.desc);
			ServiceCodesRes serviceCode=new ServiceCodesRes();
			List<ServiceCodeRes> scres=new ArrayList<ServiceCodeRes>();
			List<WAResStructVO> listWAResStructVO=resActionVO.responseList;
			Iterator<WAResStructVO> iterator=listWAResStructVO.iterator();
			while(iterator.hasNext()){
				WAResStructVO waResStructVO=iterator.next();				
				ServiceCodeRes serviceCodeRes = new ServiceCodeRes();
				serviceCodeRes.setProductid(waResStructVO.productid);
				serviceCodeRes.setServicecode(waResStructVO.serviceCode);
				ResDataVO resData = processResDataVO(waResStructVO.returnValue, resActionVO.actiontype);
				serviceCodeRes.setResdata(resData);
				scres.add(serviceCodeRes);
			}
			serviceCode.setScres(scres);
			resResult.setServcieCodesRes(serviceCode);		
			action.setResresulttags(resResult);
		}
	}
	
	/**
	 * Returns null when the struct list is null, otherwise a ResDataVO whose list holds what the
	 * chosen parser returns. Only element 0 is read, so the list must hold at least one element
	 * and that element must be a Map; later elements are ignored. Each known action type reads one
	 * key of that map, and an unknown type falls through to processOtherReturnVO. When the key is
	 * absent, each keyed parser receives null and returns an empty list.
	 */
	private static ResDataVO processResDataVO(List structList,String actionType){
		ResDataVO vo=null;
		if(structList!=null){
			vo=new ResDataVO();
			List listret=null;
			Map map=(Map)structList.get(0);				
			if("login".equals(actionType)){
				listret=processLoginReturnVO((Map)map.get("login"));
			}else if("getTaskList".equals(actionType)){
				listret=processTaskListVO((Map)map.get("taskstructlist"));
			}else if("getTaskButtonList".equals(actionType)){
				listret=processTaskButtonInfoVO((Map)map.get("taskbuttonlist"));
			}else if("getTaskBill".equals(actionType)){
				listret=processTaskBillVO((List)map.get("taskbill"));
			}else if("getMessageAttachmentList".equals(actionType)){
				listret=processAttachmentListVO((Map)map.get("attachmentlist"));
			}else if("getTaskAction".equals(actionType)){
				listret=processTaskActionListVO((Map)map.get("actionstructlist"));
			}else if("getMessageAttachment".equals(actionType)){
				listret=processAttachmentDetailVO((Map)map.get("attachmentdetail"));
			}else if("getApprovedDetail".equals(actionType)){
				listret=processApprovedDetailVO((Map)map.get("approveddetail"));
			}else if("getUserlist".equals(actionType)){
				listret=processUserListVO((Map)map.get("psnstructlist"));
			}else if("getRejectNoleList".equals(actionType)||"getAssignPsnlist".equals(actionType)){ 
				listret=processRejectNodeListVO((Map)map.get("psnstructlist"));
			}else if("getPsnDetail".equals(actionType)){
				listret=processPersonDetailVO((Map)map.get("person"));
			}else if("getConditionDescription".equals(actionType)){
				listret=processSearchConditionVO((Map)map.get("searchcondition"));
			}else{
				listret=processOtherReturnVO(map);
			}
			vo.setList(listret);			
		}
		return vo;
	}
	
	/*
	 * 待办任务列表信息处理
	 */
	private static List processTaskListVO(Map object){
		// Wraps a single TaskListVO in the list, or returns an empty list for null input. Each
		// group entry becomes a TaskGroupVO named by its name key, and each of its taskstruct
		// entries becomes a TaskVO with date, taskid and title. For example, two groups where the
		// first has three taskstruct entries and the second has no taskstruct key give two
		// TaskGroupVOs, and only the first gets a task list.
		List list=new ArrayList();
		if(object!=null){
			TaskListVO vo=new TaskListVO();
			List<Map> listmap=(List)object.get("group");
			if(listmap!=null){
				List<TaskGroupVO> taskGrouplist=null;
				Iterator<Map> iter=listmap.iterator();
				Map map=null;
				taskGrouplist=new ArrayList<TaskGroupVO>();
				TaskGroupVO taskGroup=null;
				while(iter.hasNext()){
					taskGroup=new TaskGroupVO();
					map=iter.next();
					taskGroup.setGroupname((String)map.get("name"));
					List<Map> childlistmap=(List)map.get("taskstruct");
					if(childlistmap!=null){
						TaskVO taskvo=null;
						Map childmap=null;
						List<TaskVO> tasklist=new ArrayList<TaskVO>();
						Iterator<Map> childiter=childlistmap.iterator();
						while(childiter.hasNext()){
							childmap=childiter.next();
							taskvo=new TaskVO();
							taskvo.setDate((String)childmap.get("date"));
							taskvo.setTaskid((String)childmap.get("taskid"));
							taskvo.setTitle((String)childmap.get("title"));
							tasklist.add(taskvo);
						}
						taskGroup.setTask(tasklist);
					}
					taskGrouplist.add(taskGroup);
				}
				vo.setGroup(taskGrouplist);
			}			
			list.add(vo);
		}
		return list;
	}
	
	/**
	 * Follows the task list pattern: one TaskButtonInfoVO per call, with one TaskButtonVO per
	 * statusstruct entry carrying statuscode and statusname. Null input gives an empty list, and a
	 * missing statusstruct leaves the button list unset.
	 */
	private static List processTaskButtonInfoVO(Map object){
		List list=new ArrayList();
		if(object!=null){
			TaskButtonInfoVO vo=new TaskButtonInfoVO();
			List<Map> listmap=(List)object.get("statusstruct");
			if(listmap!=null){
				List<TaskButtonVO> buttonlist=new ArrayList<TaskButtonVO>();
				Iterator<Map> iter=listmap.iterator();
				Map map=null;
				TaskButtonVO button=null;
				while(iter.hasNext()){
					map=iter.next();
					button=new TaskButtonVO();
					button.setStatuscode((String)map.get("statuscode"));
					button.setStatusname((String)map.get("statusname"));
					buttonlist.add(button);
				}
				vo.setButtonlist(buttonlist);
			}
			list.add(vo);
		}
		return list;
	}
	
	/**
	 * Works in three phases: empty the task bill folder; copy the scalar fields, nested DataVOs
	 * and header rows of element 0 into one TaskBillVO; then decode the task content to files. The
	 * folder is cleared even when the list is null, and any failure while clearing is dropped so
	 * parsing still proceeds. A null element 0 yields an empty list, while an empty taskbillList
	 * makes get(0) throw.
	 */
	private static List processTaskBillVO(List<Map> taskbillList){
		try {
			//清空目录
			clearDir(getTaskBillInitFolder());
		} catch (Exception e) {
		}
		List list=new ArrayList();
		if(taskbillList!=null){
			Map map=taskbillList.get(0);
			if(map==null){
				return list;
			}
			TaskBillVO vo=new TaskBillVO();
			vo.setStyle((String)map.get("style"));
			vo.setRowcnt((String)map.get("rowcnt"));
			vo.setTitle((String)map.get("title"));
			// havecontent and ishaveflowchart default to an empty string when absent, while style,
			// rowcnt and title stay null.
			vo.setHavecontent((String)map.get("havecontent")==null?"":(String)map.get("havecontent"));
			vo.setIshaveflowchart((String)map.get("ishaveflowchart")==null?"":(String)map.get("ishaveflowchart"));
			
			
			// processDataVO returns null for a missing data map, so data may be null. datas is
			// always set to a list, which is empty when the key is absent.
			vo.setData(processDataVO((Map)map.get("data")));
			
			List<DataVO> datas =  new ArrayList<DataVO>();
			List<Map> datasList = (List)map.get("datas");
			if(datasList!=null){
				for(int i=0;i<datasList.size();i++){
					datas.add(processDataVO(datasList.get(i)));
				}
			}
			vo.setDatas(datas);
			
			List<Map> listMap = (List)map.get("taskheader");
			if(listMap!=null){
				List<Map> headerRowMaps;
				RowVO row;
				List<RowVO> listRow = new ArrayList<RowVO>();
				Iterator<Map> iter = listMap.iterator();
				// Rows of all header entries are flattened, in order, into one list, and an entry
				// with no row key adds nothing. For example, header entries with two rows and one
				// row give a listrow of three.
				while(iter.hasNext()){
					headerRowMaps=(List)iter.next().get("row");
					//处理row数据
					if(headerRowMaps!=null){
						for(Map rowMap : headerRowMaps){
							row=processRowVO(rowMap);
							listRow.add(row);
						}
					}
				}
				vo.setListrow(listRow);
			}
			
			Map taskcontent = (Map)map.get("taskcontent");
			if(taskcontent!=null){
				TaskContentVO taskContentVO = new TaskContentVO();
				// The type string is stored as given, or as an empty string when absent, before
				// the switch parses it. A missing or non-numeric type throws
				// NumberFormatException, which the catch below swallows, so the TaskContentVO is
				// still attached with no content lists. Types other than 1, 2 and 3 likewise
				// attach no content.
				taskContentVO.setTaskccontenttype((String)(taskcontent.get("taskccontenttype")==null?"":taskcontent.get("taskccontenttype")));
				try {
					// Any exception inside a case ends that case before its setter runs. Content
					// parsed up to that point is not attached, while files already written stay on
					// disk.
					switch (Integer.valueOf((String)taskcontent.get("taskccontenttype")).intValue()) {
					case 1:
						List<HtmlContentVO> htmlcontent = new ArrayList<HtmlContentVO>();
						List<Map> htmlContentMapList = (List)taskcontent.get("htmlcontent");
						if(htmlContentMapList!=null){
							for(Map htmlContentMap:htmlContentMapList){
								HtmlContentVO htmlContentVO = new HtmlContentVO();
								htmlContentVO.setUrl((String)(htmlContentMap.get("url")==null?"":htmlContentMap.get("url")));
								if(htmlContentMap.get("htmlname")!=null){
									// Strips every .html and .htm occurrence, then appends .html
									// once. So page.htm and page.html both become page.html, and
									// a.htm.b becomes a.b.html.
									htmlContentVO.setHtmlname(((String)htmlContentMap.get("htmlname")).replace(".html", "").replace(".htm", "")+".html");
								}
								if(htmlContentVO.getHtmlname()==null){
									htmlContentVO.setHtmlname("unkown.html");
								}
								// A missing htmlfile is passed as an empty string rather than
								// null, so writeFile's null check does not skip it.
								writeFile((String)(htmlContentMap.get("htmlfile")==null?"":htmlContentMap.get("htmlfile")),htmlContentVO.getHtmlname());
								//获取资源列表
								htmlContentVO.setResoucedir((String)htmlContentMap.get("resoucedir"));
								ArrayList<HashMap<String, String>> resList = (ArrayList)htmlContentMap.get("resource");
								if(resList!=null&&!resList.isEmpty()){
									List<ResourceVO> htmlResList = new ArrayList<ResourceVO>();
									for(HashMap<String,String> resMap:resList){
										String resData = resMap.get("resourcefile");
										String resFileName = resMap.get("resourcename");
										ResourceVO resVO = new ResourceVO();
										resVO.setResourcename(resFileName);
										// Each resource is written below resoucedir inside the
										// task bill folder under its resourcename. A null
										// resourcefile still creates the directory but writes no
										// file.
										writeFileByResourcePath(resData,resVO.getResourcename(),(String)htmlContentMap.get("resoucedir"));
										htmlResList.add(resVO);
									}
									htmlContentVO.setResourcelist(htmlResList);
								}
								htmlcontent.add(htmlContentVO);
							}
						}
						taskContentVO.setHtmlcontent(htmlcontent);
						break;
					case 2:
						List<PicContentVO> piccontent = new ArrayList<PicContentVO>();
						List<Map> picContentMapList = (List)taskcontent.get("piccontent");
						if(picContentMapList!=null){
							for(Map picContentMap:picContentMapList){
								PicContentVO picContentVO = new PicContentVO();
								// The file name is picid followed by picname, or a
								// second-resolution timestamp followed by picname when picid is
								// null or empty. For example, picid p7 and picname a.jpg give
								// p7a.jpg. A null picname is appended as the text null.
								if(picContentMap.get("picid")!=null&&!((String)picContentMap.get("picid")).equals("")){
									picContentVO.setPicname((String)picContentMap.get("picid")+(String)picContentMap.get("picname"));
								}else{
									String ts = getTs();
									picContentVO.setPicname(ts+(String)picContentMap.get("picname"));
								}
								// firstpic holds the Base64 image data. When it is null, writeFile
								// writes nothing, but the picture's other fields are still filled
								// in.
								writeFile((String)picContentMap.get("firstpic"),picContentVO.getPicname());
								picContentVO.setFirstpicdesc((String)picContentMap.get("firstpicdesc"));
								picContentVO.setPicid((String)picContentMap.get("picid"));
								picContentVO.setUrl((String)picContentMap.get("url"));
								
								// The first restpic level is handled inline with the same naming
								// and writing rules, and any deeper level is delegated to
								// getRestPicMap.
								if(picContentMap.get("restpic")!=null){
									List<RestPic> restPicList = new ArrayList<RestPic>();
									List<Map> restPicMapList = (List)picContentMap.get("restpic");
									for(Map restPicMap :restPicMapList){
										RestPic restPic = new RestPic();
										if(restPicMap.get("picid")!=null&&!((String)restPicMap.get("picid")).equals("")){
											restPic.setPicname((String)restPicMap.get("picid")+(String)restPicMap.get("picname"));
										}else{
											String ts = getTs();
											restPic.setPicname(ts+(String)restPicMap.get("picname"));
										}
										writeFile((String)restPicMap.get("piccontent"),restPic.getPicname());
										restPic.setPicdesc((String)restPicMap.get("picdesc"));
										restPic.setPicid((String)restPicMap.get("picid"));
										restPic.setUrl((String)restPicMap.get("url"));
										if(restPicMap.get("restpic")!=null){
											getRestPicMap(restPic,(List)restPicMap.get("restpic"));
										}
										restPicList.add(restPic);
									}
									picContentVO.setRestpiclist(restPicList);
								}
								piccontent.add(picContentVO);
							}
						}
						taskContentVO.setPiccontent(piccontent);
						break;
					case 3:
						// Media entries are written under their filename with no prefix. Two
						// entries with the same filename therefore target one file, and the later
						// content replaces the earlier.
						List<MediaContentVO> mediatcontent = new ArrayList<MediaContentVO>();
						List<Map> mediaContentMapList = (List)taskcontent.get("mediatcontent");
						if(mediaContentMapList!=null){
							for(Map mediaContentMap:mediaContentMapList){
								MediaContentVO mediaContentVO = new MediaContentVO();
								mediaContentVO.setUrl((String)mediaContentMap.get("url"));
								mediaContentVO.setFilename((String)mediaContentMap.get("filename"));
								writeFile((String)mediaContentMap.get("content"),mediaContentVO.getFilename());
								mediatcontent.add(mediaContentVO);
							}
						}
						taskContentVO.setMediatcontent(mediatcontent);
						break;
					}
				} catch (Exception e) {
				}
				vo.setTaskcontent(taskContentVO);
			}
			
			list.add(vo);
		}
		return list;
	}
	
	/**
	 * Recursively mirrors one restpic level. The new list is attached to upLevelPic before it is
	 * filled. Each child gets the same picid-or-timestamp name, file write and fields as the
	 * inline level, and then its own restpic list is descended. Recursion depth follows nesting
	 * depth: three levels below the inline one lead to three nested calls.
	 */
	private static void getRestPicMap(RestPic upLevelPic,List<Map> restPicMapList){
		List<RestPic> restPicList = new ArrayList<RestPic>();
		upLevelPic.setRestpiclist(restPicList);
		for(Map restPicMap :restPicMapList){
			RestPic restPic = new RestPic();
			if(restPicMap.get("picid")!=null&&!((String)restPicMap.get("picid")).equals("")){
				restPic.setPicname((String)restPicMap.get("picid")+(String)restPicMap.get("picname"));
			}else{
				String ts = getTs();
				restPic.setPicname(ts+(String)restPicMap.get("picname"));
			}
			writeFile((String)restPicMap.get("piccontent"),restPic.getPicname());
			restPic.setPicdesc((String)restPicMap.get("picdesc"));
			restPic.setPicid((String)restPicMap.get("picid"));
			restPic.setUrl((String)restPicMap.get("url"));
			
			if(restPicMap.get("restpic")!=null){
				getRestPicMap(restPic,(List)restPicMap.get("restpic"));
			}
			restPicList.add(restPic);
		}
	}
	
	/**
	 * Returns one AttachmentListVO, or an empty list on null input. An entry with
	 * attachmentgrouplist becomes a group AttachmentVO holding one AttachmentGroupVO per file. Any
	 * other entry becomes a single-file AttachmentVO with its fields set directly. Both shapes go
	 * into the same list in input order, so the list mixes them.
	 */
	private static List processAttachmentListVO(Map object){
		List list=new ArrayList();
		if(object!=null){
			AttachmentListVO vo=new AttachmentListVO();
			List<Map> listmap=(List)object.get("attachment");
			if(listmap!=null){
				List<AttachmentVO> attachmentlist=null;
				Iterator<Map> iter=listmap.iterator();
				Map map=null;
				attachmentlist=new ArrayList<AttachmentVO>();
				AttachmentVO attachment=null;
				while(iter.hasNext()){
					map=iter.next();

					if(map.get("attachmentgrouplist")!=null){
						attachment=new AttachmentVO();
						attachment.setAttachmentgroupname((String)map.get("attachmentgroupname"));
						List attachmentGrouplist  = (List)map.get("attachmentgrouplist");
						List<AttachmentGroupVO> attachmentGroupVOList = new ArrayList<AttachmentGroupVO>();
						// Group members are read by index and must be Maps. An empty group list
						// still produces a group entry, named but with no files.
						for(int i=0;i<attachmentGrouplist.size();i++){
							Map groupMap = (Map)attachmentGrouplist.get(i);
							AttachmentGroupVO attachmentGroupVO  = new AttachmentGroupVO();
							attachmentGroupVO.setFileid((String)groupMap.get("fileid"));
							attachmentGroupVO.setFiletype((String)groupMap.get("filetype"));
							attachmentGroupVO.setFilesize((String)groupMap.get("filesize"));
							attachmentGroupVO.setFilename((String)groupMap.get("filename"));
							attachmentGroupVO.setDownflag((String)groupMap.get("downflag"));
							attachmentGroupVOList.add(attachmentGroupVO);
						}
						attachment.setAttachmentgrouplist(attachmentGroupVOList);
						attachmentlist.add(attachment);
					}else{
						attachment=new AttachmentVO();
						attachment.setFileid((String)map.get("fileid"));
						attachment.setFiletype((String)map.get("filetype"));
						attachment.setFilesize((String)map.get("filesize"));
						attachment.setFilename((String)map.get("filename"));
						attachment.setDownflag((String)map.get("downflag"));
						attachmentlist.add(attachment);
					}
					
				}
				vo.setAttachmentlist(attachmentlist);
			}
			list.add(vo);
		}
		return list;
	}
	
	private static List processTaskActionListVO(Map object){
		List list=new ArrayList();
		if(object!=null){
			TaskActionListVO vo=new TaskActionListVO();
			// hint and each action's url default to an empty string when absent, while the other
			// action fields stay null.
			vo.setHint(object.get("hint")!=null?(String)object.get("hint"):"");
			List<Map> listmap=(List)object.get("actionstruct");
			if(listmap!=null){
				List<TaskActionVO> actionlist=null;
				Iterator<Map> iter=listmap.iterator();
				Map map=null;
				actionlist=new ArrayList<TaskActionVO>();
				TaskActionVO ation=null;
				while(iter.hasNext()){
					map=iter.next();
					ation=new TaskActionVO();
					ation.setActflag((String)map.get("actflag"));
					ation.setAddinputflag((String)map.get("addinputflag"));
					ation.setCode((String)map.get("code"));
					ation.setName((String)map.get("name"));
					ation.setUrl(map.get("url")==null?"":(String)map.get("url"));
					actionlist.add(ation);
				}
				vo.setAction(actionlist);
			}
			list.add(vo);
		}
		return list;
	}
	
	private static List processAttachmentDetailVO(Map object){
		List list=new ArrayList();
		if(object!=null){
			AttachmentDetailVO vo=new AttachmentDetailVO();
			vo.setAttachmentcontent((String)object.get("content"));
			list.add(vo);
		}
		return list;
	}
	
	/**
	 * Copies the bill header fields, then adds one ApproveHistoryVO per approvehistoryline entry
	 * in input order. Without that key the history list is not set.
	 */
	private static List processApprovedDetailVO(Map object){
		List list=new ArrayList();
		if(object!=null){
			ApprovedDetailVO vo=new ApprovedDetailVO();
			vo.setBillname((String)object.get("billname"));
			vo.setBilltypename((String)object.get("billtypename"));
			vo.setCode((String)object.get("code"));
			vo.setPsnid((String)object.get("psnid"));
			vo.setSubmitdate((String)object.get("submitdate"));
			vo.setTitle((String)object.get("title"));
			vo.setMakername((String)object.get("makername"));
			List<Map> listmap=(List)object.get("approvehistoryline");
			if(listmap!=null){
				List<ApproveHistoryVO> approvedetaillist=null;
				Iterator<Map> iter=listmap.iterator();
				Map map=null;
				approvedetaillist=new ArrayList<ApproveHistoryVO>();
				ApproveHistoryVO approvehistory=null;
				while(iter.hasNext()){
					map=iter.next();
					approvehistory=new ApproveHistoryVO();
					approvehistory.setApprovedid((String)map.get("approvedid"));
					approvehistory.setCode((String)map.get("code"));
					approvehistory.setHanderdate((String)map.get("handerdate"));
					approvehistory.setHandername((String)map.get("handername"));
					approvehistory.setNote((String)map.get("note"));
					approvehistory.setPsnid((String)map.get("psnid"));
					approvehistory.setAction((String)map.get("action"));
					approvedetaillist.add(approvehistory);
				}
				vo.setList(approvedetaillist);
			}
			list.add(vo);
		}
		return list;
	}
	
	/**
	 * Maps each psnstruct entry's id, code and name onto the user's psnid, psncode and psnname.
	 */
	private static List processUserListVO(Map object){
		List list=new ArrayList();
		if(object!=null){
			UserListVO vo=new UserListVO();
			List<Map> listmap=(List)object.get("psnstruct");
			if(listmap!=null){
				List<UserVO> UserList=null;
				Iterator<Map> iter=listmap.iterator();
				Map map=null;
				UserList=new ArrayList<UserVO>();
				UserVO userVO=null;
				while(iter.hasNext()){
					map=iter.next();
					userVO=new UserVO();
					userVO.setPsnid((String)map.get("id"));
					userVO.setPsncode((String)map.get("code"));
					userVO.setPsnname((String)map.get("name"));
					UserList.add(userVO);
				}
				vo.setUser(UserList);
			}
			list.add(vo);
		}
		return list;
	}
	
	/**
	 * Reads the same id, name and code keys as the user list parser, but name becomes nodename and
	 * code becomes nodeid.
	 */
	private static List processRejectNodeListVO(Map object){
		List list=new ArrayList();
		if(object!=null){
			RejectNodeListVO vo=new RejectNodeListVO();
			List<Map> listmap=(List)object.get("psnstruct");
			if(listmap!=null){
				List<RejectVO> rejectUserList=null;
				Iterator<Map> iter=listmap.iterator();
				Map map=null;
				rejectUserList=new ArrayList<RejectVO>();
				RejectVO rejectVO=null;
				while(iter.hasNext()){
					map=iter.next();
					rejectVO=new RejectVO();
					rejectVO.setId((String)map.get("id"));
					rejectVO.setNodename((String)map.get("name"));
					rejectVO.setNodeid((String)map.get("code"));
					rejectUserList.add(rejectVO);
				}
				vo.setReject(rejectUserList);
			}
			list.add(vo);
		}
		return list;
	}
	
	
	/**
	 * Copies the person fields, taking desc from the pdes key, then adds one ContactInfoVO per
	 * contactinfo entry in input order.
	 */
	private static List processPersonDetailVO(Map object){
		List list=new ArrayList();
		if(object!=null){
			PersonDetailVO vo=new PersonDetailVO();
			vo.setCompany((String)object.get("company"));
			vo.setDepartment((String)object.get("department"));
			vo.setDesc((String)object.get("pdes"));
			vo.setPname((String)object.get("pname"));
			vo.setTitle((String)object.get("title"));
			List<Map> listmap=(List)object.get("contactinfo");
			if(listmap!=null){
				List<ContactInfoVO> contactinfolist=null;
				Iterator<Map> iter=listmap.iterator();
				Map map=null;
				contactinfolist=new ArrayList<ContactInfoVO>();
				ContactInfoVO contactInfoVO=null;
				while(iter.hasNext()){
					map=iter.next();
					contactInfoVO=new ContactInfoVO();
					contactInfoVO.setMsgtype((String)map.get("msgtype"));
					contactInfoVO.setPropname((String)map.get("propname"));
					contactInfoVO.setPropvalue((String)map.get("propvalue"));
					contactinfolist.add(contactInfoVO);
				}
				vo.setContactinfo(contactinfolist);
			}
			list.add(vo);
		}
		return list;
	}
	
	private static List processSearchConditionVO(Map object){
		List list=new ArrayList();
		if(object!=null){
			// A conditiondesc that is not a String fails the cast, and the exception is dropped.
			// The list then comes back empty instead of failing the whole response.
			try{
				SearchConditionVO vo=new SearchConditionVO();
				vo.setConditiondesc((String)object.get("conditiondesc"));
				list.add(vo);
			}catch(Exception e){
			}	
		}
		return list;
	}
	
	/**
	 * Fallback for action types without a parser: the raw first map of the response becomes the
	 * only list element, and its keys are left for the consumer to read.
	 */
	private static List processOtherReturnVO(Map map){
		List list=new ArrayList();
		list.add(map);
		return list;
	}
	
	/**
	 * Same behaviour as processOtherReturnVO: the map is wrapped unparsed.
	 */
	private static List processLoginReturnVO19(Map map){
		List list=new ArrayList();
		list.add(map);
		return list;
	}
	
	
	/**
	 * Builds one LoginVO from the login map. Each of its five fields must be a String or absent,
	 * since each is cast to String.
	 */
	private static List processLoginReturnVO(Map object){
		List list=new ArrayList();
		if(object!=null){
			LoginVO loginVO=new LoginVO();
			loginVO.setGroupid((String)object.get("groupid"));
			loginVO.setGroupname((String)object.get("groupname"));
			loginVO.setUsrid((String)object.get("usrid"));
			loginVO.setUsrname((String)object.get("usrname"));
			loginVO.setAttsize((String)object.get("attsize"));
			list.add(loginVO);
		}
		return list;
	}
	
	/**
	 * Returns null for a null map. The row list is set only when a row key exists, with each row
	 * built by processRowVO. content, style, name and rowcnt are copied as they are.
	 */
	private static DataVO processDataVO(Map dataMap){
		DataVO dataVO = null;
		if(dataMap!=null){
			dataVO = new DataVO();
			List<Map> rowMaps = (List)dataMap.get("row");
			if(rowMaps!=null){
				RowVO row;
				List<RowVO> listRow = new ArrayList<RowVO>();
				for(Map rowMap : rowMaps){
					row = processRowVO(rowMap);
					listRow.add(row);
				}
				dataVO.setRow(listRow);
			}
			dataVO.setContent((String)dataMap.get("content"));
			dataVO.setStyle((String)dataMap.get("style"));
			dataVO.setName((String)dataMap.get("name"));
			dataVO.setRowcnt((String)dataMap.get("rowcnt"));
		}
		return dataVO;
	}
	
	/**
	 * Builds one RowVO from its item list and child blocks. Child rows from every child block are
	 * flattened into one list, and a child row without an item key is skipped. For example, two
	 * blocks of two rows each, where one row lacks items, give three ChildRowVOs.
	 */
	private static RowVO processRowVO(Map rowMap){
		RowVO row = null;
		if(rowMap!=null){
			row = new RowVO();
			List<Map> listItem = (List)rowMap.get("item");
			
			if(listItem!=null){
				row.setItem(processListItem(listItem));
			}
			
			List<Map> listChild = (List)rowMap.get("child");
			if(listChild!=null){
				List<ChildRowVO> childRowList = new ArrayList<ChildRowVO>();
				for(Map map : listChild){
					List<Map> childRowMaps = (List)map.get("row");
					if(childRowMaps!=null){
						for(Map mapItem : childRowMaps){
							ChildRowVO childRow = new ChildRowVO();
							List<Map> childItemMaps = (List)mapItem.get("item");
							if(childItemMaps!=null){
								childRow.setItem(processListItem(childItemMaps));
								childRowList.add(childRow);
							}
						}
					}
				}
				row.setChild(childRowList);
			}
			row.setStyle((String)rowMap.get("style"));
			row.setId((String)rowMap.get("id"));
		}
		return row;
	}
	
	/**
	 * Returns null for a null list. A List value picks the list constructor of ItemVO, and
	 * anything else, including null, takes the String branch, where a non-String value fails the
	 * cast.
	 */
	private static List<ItemVO> processListItem(List<Map> listItem){
		List<ItemVO> itemlist = null;
		if(listItem!=null){
			itemlist = new ArrayList<ItemVO>();
			ItemVO item;
			for(Map map : listItem){
				if(map.get("value") instanceof List)
				{
					item=new ItemVO((String)map.get("@name"), (List) map.get("value"));
				}
				else
				{
					item=new ItemVO((String)map.get("@name"), (String) map.get("value"));
				}
				item.id=(String)map.get("@id");
				item.setCheckstatus((String)map.get("checkstatus"));
				item.setMode((String)map.get("mode"));
				item.setReadonly((String)map.get("readonly"));
				item.setReferid((String)map.get("referid"));
				item.setRefertype((String)map.get("refertype"));
				item.setValuedesc((String)map.get("valuedesc"));
				
				// All five display attributes start as empty strings, so none is null. A
				// showattribute map overrides only the keys it holds; for example, a map with only
				// color leaves the other four empty.
				ShowAttributeVO showAttributeVO = new ShowAttributeVO();
				showAttributeVO.setColor("");
				showAttributeVO.setIsbold("");
				showAttributeVO.setIsitalic("");
				showAttributeVO.setIsunderline("");
				showAttributeVO.setIsdeleteline("");
				
				if(map.get("showattribute")!=null){
					Map showMap = (Map)map.get("showattribute");
					showAttributeVO.setColor((String)(showMap.get("color")!=null?showMap.get("color"):""));
					showAttributeVO.setIsbold((String)(showMap.get("isbold")!=null?showMap.get("isbold"):""));
					showAttributeVO.setIsitalic((String)(showMap.get("isitalic")!=null?showMap.get("isitalic"):""));
					showAttributeVO.setIsunderline((String)(showMap.get("isunderline")!=null?showMap.get("isunderline"):""));
					showAttributeVO.setIsdeleteline((String)(showMap.get("isdeleteline")!=null?showMap.get("isdeleteline"):""));
				}
				item.setShowattribute(showAttributeVO);
				itemlist.add(item);
			}
		}
		return itemlist;
	}
	
	/**
	 * Decodes a Base64 string and writes it to filename inside the task bill folder, replacing any
	 * existing file; a null string writes nothing. The name is resolved against the folder, and
	 * the write is skipped silently if its canonical path leaves the folder, as ../x would. Write
	 * errors are printed and not rethrown, so callers continue with the next file.
	 */
	private static void writeFile(String pic,String filename){
		if (pic != null) {
			File baseDir = getTaskBillInitFolder();
			File resFile = new File(baseDir,filename);
			if (!isWithinFolder(baseDir, resFile)) {
				return;
			}
			try {
				resFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(resFile);
				fos.write(Base64.decode(pic, Base64.DEFAULT));
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Writes into a subdirectory of the task bill folder. A null resourcePath means the folder
	 * itself, and img with a.png becomes the folder's img/a.png. The directory is checked and
	 * created before pic is examined, so a null pic can still leave an empty directory. Both the
	 * directory and the final file are checked, since either the subdirectory or the file name
	 * could point outside the folder.
	 */
	private static void writeFileByResourcePath(String pic,String filename,String resourcePath){
		//如果是外根目录
		if(resourcePath==null)
			resourcePath = "";
		File baseDir = getTaskBillInitFolder();
		File dirFile = new File(baseDir+File.separator+resourcePath);
		if (!isWithinFolder(baseDir, dirFile)) {
			return;
		}
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		if(pic!=null){
			File resFile = new File(baseDir+File.separator+resourcePath,filename);
			if (!isWithinFolder(baseDir, resFile)) {
				return;
			}
			try {
				resFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(resFile);
				fos.write(Base64.decode(pic, Base64.DEFAULT));
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Compares canonical paths, which resolve .. segments and symbolic links, so the check sees
	 * where a path actually lands. The separator in the prefix test stops a sibling such as
	 * folder2 from matching folder, and the folder itself also counts as inside. If either path
	 * cannot be resolved the result is false, and callers then skip the write.
	 */
	private static boolean isWithinFolder(File baseDir, File file){
		try {
			String basePath = baseDir.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.equals(basePath) || path.startsWith(basePath + File.separator);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Produces fourteen digits, from year down to second, in the default time zone. It serves as
	 * the name prefix for a picture without a picid.
	 */
	@SuppressLint("SimpleDateFormat")
	private static String getTs(){
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		return df.format(new Date());
	}
	
	/**
	 * Builds a fixed three-level path under the external storage directory and creates it when
	 * missing. Each file write and the task bill parser's clearing step call this, so a folder
	 * deleted in between is recreated.
	 */
	public static File getTaskBillInitFolder() {
		String sdPath = Environment.getExternalStorageDirectory().getPath();
		File dirFile = new File(sdPath + File.separator + "com" + File.separator
				+ "galnovex" + File.separator + "taskdetail");
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		return dirFile;
	}
	
	/**
	 * 删除某个目录下的内容
	 */
	public static void clearDir(File root){
		// Deletes everything below root but keeps root itself. listFiles returns null when root is
		// not a readable directory, and then nothing happens.
		File[] fs=root.listFiles();
	    if(fs!=null){
		    for(File f:fs){
	            clearDir0(f);
	        }
	    }
	}
	/**
	 * Deletes depth-first: a directory's children go before the directory, because File.delete
	 * does not remove a non-empty directory. The results of delete are ignored, so an entry that
	 * cannot be removed stays in place without notice.
	 */
	private static void clearDir0(File filedir){
	    if(filedir.isDirectory()){
	        File[] fs=filedir.listFiles();
	        for(File f:fs){
	           clearDir0(f);
	        }
	        filedir.delete();
	    }else{
	    	filedir.delete();
	    }
	}
	
}
