package DorleLin;

public class BasicEntity {
	
	/**
	 * The base version returns an empty string. Subclasses override it to supply their own
	 * '&'-prefixed query pairs.
	 */
	public String GetAllValuesForJson()
	{
		return "";
	}
}
