/*
 * Holds one dashboard row: a title, the service it queries, and the last fetched count of pending
 * transfers. The count stays 0 until updateCount runs.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.agnd.multi;

class WebShopDashBoardModel {
  
  private String title;
  private int transferCount = 0;
  private WebDataService service;
  
  public WebShopDashBoardModel(String title, WebDataService service){
    this.title = title;
    this.service = service;
  }
  
  public String getTitle(){
    return title;
  }
  
  public int getTransferCount(){
    return transferCount;
  }
  
  public WebDataService getService(){
    return service;
  }
  
  public void updateCount(){
    if(service == null){
      return;
    }
    // Each call fetches the full transfer list just to count it, and a null service leaves the old
    // count in place.
    transferCount = service.getAvailableTransfers().size();
  }
}
