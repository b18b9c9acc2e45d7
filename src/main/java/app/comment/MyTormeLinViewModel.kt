package app.comment

import app.tormelin.MyTormeLinRepository

/**
 * Same paging behaviour as TormeLinViewModel, but backed by MyTormeLinRepository.
 */
class MyTormeLinViewModel(mySoundMarksRepository: MyTormeLinRepository) :
    BaseTormeLinViewModel<MyTormeLinRepository>(mySoundMarksRepository)
